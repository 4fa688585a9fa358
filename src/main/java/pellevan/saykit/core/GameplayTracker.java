package pellevan.saykit.core;

/**
 * The gameplay tracker the dependency containers hand out (FullDependencies.getGameplayTracker).
 */
public interface GameplayTracker {
}
