package pellevan.saykit.core;

public enum PaymentType {
    Payment, WebShop, Unknown;

    static {
        ve.b_2.a(values());
    }
}
