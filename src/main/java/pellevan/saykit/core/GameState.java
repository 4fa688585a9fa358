package pellevan.saykit.core;

/**
 * The game state the dependency containers hand out (ServiceProvider.getGameState).
 */
public interface GameState {
}
