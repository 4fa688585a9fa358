package pellevan.saykit.core;

public enum ValidationStatus {
    Valid(1),
    Invalid(2),
    ClientError(3),
    ServerError(4);
    public static final ve.a_2 values = ve.b_2.a(values());

    /**
     * Codes run from 1 to 4; no constant uses 0.
     */
    public final int code;

    ValidationStatus(int c) {
        this.code = c;
    }
}
