/*
 * Holds a default index of zero and a ten-second TIMEOUT, stored as the raw long form of a kotlin
 * Duration.
 */
package pellevan.saykit.core;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class TimeoutConstants {
    public static final int DEFAULT_INDEX;
    public static final long TIMEOUT;

    static {
        DEFAULT_INDEX = 0;
        Duration.Companion companion = Duration.Companion;
        TIMEOUT = DurationKt.toDuration(10, DurationUnit.SECONDS);
    }
}
