package pellevan.saykit.core;

/**
 * A timer of the time the game is visible, started once with start(). ConsentAwareTimer is the
 * implementation.
 */
public interface ConsentTimer {
    void start();
}
