/*
 * Holds fixed ad timeouts as Kotlin Duration values, plus a default index of 0.
 */
package pellevan.saykit.core;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class AdTimeouts {
    /**
     * Each long is Duration's internal encoding, not a count of seconds, so read it back as a
     * Duration.
     */
    public static final long LOAD_TIMEOUT;
    public static final long SHOW_TIMEOUT;
    public static final long CACHE_TIMEOUT;
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        DurationUnit unit = DurationUnit.SECONDS;
        // Load allows 10 seconds, show 15 and cache 5, each converted with DurationKt.toDuration in SECONDS.
        LOAD_TIMEOUT = DurationKt.toDuration(10, unit);
        SHOW_TIMEOUT = DurationKt.toDuration(15, unit);
        CACHE_TIMEOUT = DurationKt.toDuration(5, unit);
    }
}
