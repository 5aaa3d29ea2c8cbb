package app.dispatch;

import android.app.Activity;

public class BaseActivity extends Activity {
    public static int resultCode;
}
