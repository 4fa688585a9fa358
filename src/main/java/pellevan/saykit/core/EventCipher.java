package pellevan.saykit.core;

/**
 * Seals stored events and opens them again. AnalyticsCipher is the implementation; callers cast
 * to it.
 */
public interface EventCipher {
}
