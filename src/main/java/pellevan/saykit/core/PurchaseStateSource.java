package pellevan.saykit.core;

/**
 * The purchase state source the dependency containers hand out (AppServices7.getPurchaseStateSource).
 */
public interface PurchaseStateSource {
}
