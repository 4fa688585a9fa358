package pellevan.saykit.core;

public abstract class TimeoutConstants {
    public static final int DEFAULT_INDEX;
    public static final long TIMEOUT;

    static {
        DEFAULT_INDEX = 0;
        Le.b_2.a_2 companion = Le.b_2.c;
        // TIMEOUT is built from 10 with unit SECONDS; DEFAULT_INDEX is fixed at 0.
        TIMEOUT = Le.d_2.C(10, Le.e_2.SECONDS);
    }
}
