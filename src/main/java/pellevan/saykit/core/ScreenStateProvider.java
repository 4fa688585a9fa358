package pellevan.saykit.core;

/**
 * Knows which screen is on show (ScreenStateProviderImpl keeps it).
 */
public interface ScreenStateProvider {
}
