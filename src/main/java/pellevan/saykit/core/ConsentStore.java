package pellevan.saykit.core;

/**
 * The consent store the dependency containers hand out (AppComponent3.getConsentStore, AppContainer.getConsentStore).
 */
public interface ConsentStore {
}
