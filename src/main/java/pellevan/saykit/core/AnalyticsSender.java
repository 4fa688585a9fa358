package pellevan.saykit.core;

/**
 * The analytics sender the dependency containers hand out ().
 */
public interface AnalyticsSender {
}
