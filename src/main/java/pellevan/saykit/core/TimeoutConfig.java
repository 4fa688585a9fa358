package pellevan.saykit.core;

/**
 * Timeout bounds from 1 to 10 seconds, converted through Le.d_2.C; the retry counter starts at 0.
 */
public abstract class TimeoutConfig {
   public static final int initialRetry;
   public static final long maxTimeout;
   public static final long minTimeout;

   static {
      initialRetry = 0;
      minTimeout = Le.d_2.C(1, Le.e_2.SECONDS);
      maxTimeout = Le.d_2.C(10, Le.e_2.SECONDS);
   }
}
