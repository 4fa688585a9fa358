package pellevan.saykit.core;

/**
 * The feature flags the dependency containers hand out (AppComponent3.getFeatureFlags).
 */
public interface FeatureFlags {
}
