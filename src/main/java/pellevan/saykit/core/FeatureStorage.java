package pellevan.saykit.core;

/**
 * The feature storage the dependency containers hand out ().
 */
public interface FeatureStorage {
}
