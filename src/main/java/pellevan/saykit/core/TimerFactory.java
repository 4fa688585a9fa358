package pellevan.saykit.core;

/**
 * The timer factory the dependency containers hand out (FullDependencies.getTimerFactory).
 */
public interface TimerFactory {
}
