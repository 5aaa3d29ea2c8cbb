package util;

import android.os.ConditionVariable;

public final class Signal extends ConditionVariable {
}
