package pellevan.saykit.core;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

/**
 * Timeout bounds from 1 to 10 seconds, converted through DurationKt.toDuration; the retry counter starts at 0.
 */
public abstract class TimeoutConfig {
   public static final int initialRetry;
   public static final long maxTimeout;
   public static final long minTimeout;

   static {
      initialRetry = 0;
      minTimeout = DurationKt.toDuration(1, DurationUnit.SECONDS);
      maxTimeout = DurationKt.toDuration(10, DurationUnit.SECONDS);
   }
}
