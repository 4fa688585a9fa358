package pellevan.saykit.core;

/**
 * The player id the game set. PlayerIdManager is the implementation; callers cast to it.
 */
public interface PlayerIdSource {
}
