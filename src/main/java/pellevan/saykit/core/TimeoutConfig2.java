package pellevan.saykit.core;

/**
 * Defaults: 0 retries, and a timeout built from 5 with Le.e_2.SECONDS.
 */
public abstract class TimeoutConfig2 {
    public static final int DEFAULT_RETRIES;
    public static final long DEFAULT_TIMEOUT;

    static {
        DEFAULT_RETRIES = 0;
        DEFAULT_TIMEOUT = Le.d_2.C(5, Le.e_2.SECONDS);
    }
}
