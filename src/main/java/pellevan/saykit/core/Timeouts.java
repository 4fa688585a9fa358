package pellevan.saykit.core;

public abstract class Timeouts {
    public static final int RETRY_COUNT = 0;
    /**
     * Built once from 15 and Le.e_2.SECONDS when the class is initialized.
     */
    public static final long DEFAULT_TIMEOUT = Le.d_2.C(15, Le.e_2.SECONDS);
}
