package pellevan.saykit.core;

public abstract class AdTimeouts {
    public static final long LOAD_TIMEOUT;
    public static final long SHOW_TIMEOUT;
    public static final long CACHE_TIMEOUT;
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        Le.e_2 unit = Le.e_2.SECONDS;
        // Load allows 10 seconds, show 15 and cache 5, each converted with Le.d_2.C in SECONDS.
        LOAD_TIMEOUT = Le.d_2.C(10, unit);
        SHOW_TIMEOUT = Le.d_2.C(15, unit);
        CACHE_TIMEOUT = Le.d_2.C(5, unit);
    }
}
