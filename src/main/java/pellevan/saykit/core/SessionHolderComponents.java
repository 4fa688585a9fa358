package pellevan.saykit.core;

/**
 * What SessionHolder is built from: the logger, the game's activity lifecycle and the opener of
 * payment pages. Java, so that the purchase flow reaches each as a Kotlin property or a getter.
 */
public interface SessionHolderComponents {
    Logger getLogger();

    PurchaseActivityEvents getActivityTracker();

    ChromeTabsLauncher getUrlOpener();

    /** The logger and the scope the purchase screen's result is posted on (the app's container). */
    ReconfirmationScheduler purchaseScope();

    /** Opens the purchase screen on the main thread (PurchaseInWebViewCoroutine). */
    MainDispatchRunner getAdConfig();
}
