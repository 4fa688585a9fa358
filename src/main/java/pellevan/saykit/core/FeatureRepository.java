package pellevan.saykit.core;

/**
 * The feature repository the dependency containers hand out ().
 */
public interface FeatureRepository {
}
