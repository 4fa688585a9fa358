package pellevan.saykit.core;

/**
 * The metrics collector the dependency containers hand out (AppComponent3.getMetricsCollector).
 */
public interface MetricsCollector {
}
