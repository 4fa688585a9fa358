package pellevan.saykit.core;

/**
 * The feature reporter the dependency containers hand out ().
 */
public interface FeatureReporter {
}
