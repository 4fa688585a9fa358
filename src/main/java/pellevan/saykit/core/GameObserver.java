package pellevan.saykit.core;

/**
 * The game observer the dependency containers hand out (FullDependencies.getGameObserver).
 */
public interface GameObserver {
}
