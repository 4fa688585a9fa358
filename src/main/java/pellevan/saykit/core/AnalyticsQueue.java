package pellevan.saykit.core;

/**
 * The analytics queue the dependency containers hand out ().
 */
public interface AnalyticsQueue {
}
