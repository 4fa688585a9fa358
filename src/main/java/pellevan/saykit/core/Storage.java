package pellevan.saykit.core;

/**
 * The SDK's persisted state, as ScopeProvider hands it out. Callers cast to the implementation.
 */
public interface Storage {
}
