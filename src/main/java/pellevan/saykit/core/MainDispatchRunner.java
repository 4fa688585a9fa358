package pellevan.saykit.core;

/**
 * Opens the SayPay purchase screen on the main thread for the purchase that waits for it
 * (MainDispatchDelegate.loadOnMain).
 */
public interface MainDispatchRunner {
}
