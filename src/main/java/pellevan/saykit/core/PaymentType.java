package pellevan.saykit.core;

/**
 * Where a web-shop purchase was paid. The billing database keeps the constant's name.
 */
public enum PaymentType {
    Payment,
    WebShop,
    Unknown
}
