package pellevan.saykit.core;

public enum AdMode {
    /**
     * Each constant carries a fixed code, 1 or 2, which differs from its ordinal.
     */
    Default(1),
    Always(2);

    public final int code;

    AdMode(int code) {
        this.code = code;
    }

    public static final ve.a_2 entries;
    public static final ReservedHolder companion;

    static {
        entries = ve.b_2.a(new AdMode[]{Default, Always});
        companion = new ReservedHolder();
    }
}
