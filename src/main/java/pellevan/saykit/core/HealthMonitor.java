package pellevan.saykit.core;

/**
 * The health monitor the dependency containers hand out (FullDependencies.getHealthMonitor).
 */
public interface HealthMonitor {
}
