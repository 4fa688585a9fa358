package pellevan.saykit.core;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

/**
 * Defaults: 0 retries, and a timeout built from 5 with DurationUnit.SECONDS.
 */
public abstract class TimeoutConfig2 {
    public static final int DEFAULT_RETRIES;
    public static final long DEFAULT_TIMEOUT;

    static {
        DEFAULT_RETRIES = 0;
        DEFAULT_TIMEOUT = DurationKt.toDuration(5, DurationUnit.SECONDS);
    }
}
