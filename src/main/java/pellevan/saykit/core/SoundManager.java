package pellevan.saykit.core;

/**
 * The sound manager the dependency containers hand out (FullDependencies.getSoundManager).
 */
public interface SoundManager {
}
