package pellevan.saykit.core;

public enum ImpressionPeriod {
    Calendar("calendar"),
    TimeInterval("interval");

    /**
     * Holds the serialized form: "calendar" or "interval".
     */
    public final String value;

    public static final ve.a_2 values = ve.b_2.a(new ImpressionPeriod[]{Calendar, TimeInterval});

    ImpressionPeriod(String str) {
        this.value = str;
    }
}
