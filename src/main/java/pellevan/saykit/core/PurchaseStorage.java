package pellevan.saykit.core;

/**
 * The purchase storage the dependency containers hand out (AppServices7.getPurchaseStorage).
 */
public interface PurchaseStorage {
}
