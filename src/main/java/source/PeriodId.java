package source;

public final class PeriodId {
}
