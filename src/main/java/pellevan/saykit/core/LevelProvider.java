package pellevan.saykit.core;

/**
 * The level provider the dependency containers hand out (FullDependencies.getLevelProvider).
 */
public interface LevelProvider {
}
