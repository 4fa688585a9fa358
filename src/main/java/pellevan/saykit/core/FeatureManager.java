package pellevan.saykit.core;

/**
 * The feature manager the dependency containers hand out ().
 */
public interface FeatureManager {
}
