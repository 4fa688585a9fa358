package pellevan.saykit.core;

/**
 * The offer store the dependency containers hand out (AppComponent3.getOfferStore, AppComponent3.getOfferState).
 */
public interface OfferStore {
}
