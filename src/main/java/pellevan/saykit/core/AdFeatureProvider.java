package pellevan.saykit.core;

/**
 * The ad features a session has (AdDependencies).
 */
public interface AdFeatureProvider {
}
