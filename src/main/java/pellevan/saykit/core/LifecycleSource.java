package pellevan.saykit.core;

/**
 * Source of the application's lifecycle for the activity tracker. Callers cast to the
 * implementation.
 */
public interface LifecycleSource {
}
