package pellevan.saykit.core;

/**
 * The feature api the dependency containers hand out ().
 */
public interface FeatureApi {
}
