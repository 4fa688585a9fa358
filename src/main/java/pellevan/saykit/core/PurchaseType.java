package pellevan.saykit.core;

public enum PurchaseType {
    InApp("InApp"),
    Subscription("Subscription");

    public static final ve.a_2 values = ve.b_2.a(values());

    /**
     * Each title spells its constant's name exactly.
     */
    public final String title;

    PurchaseType(String title) {
        this.title = title;
    }
}
