package pellevan.saykit.core;

/**
 * A type marker; also the debug log of the SDK's own services (ConsentState2's).
 */
public interface ConsentState {
    static void log(String message) {
        ConsentState2.INSTANCE.log(message);
    }
}
