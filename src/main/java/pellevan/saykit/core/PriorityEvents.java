package pellevan.saykit.core;

/**
 * Events that are sent at once instead of waiting for a full batch: the last events before the app
 * goes away, and purchase events, which carry revenue. EventLogger checks the names and the first two
 * prefixes.
 */
public final class PriorityEvents {
    public static final String[] names = {"sk_app_exit", "sk_app_minimized"};
    public static final String[] prefixes = {"iap_", "sk_iap_"};

    private PriorityEvents() {
    }
}
