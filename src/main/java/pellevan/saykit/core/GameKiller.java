package pellevan.saykit.core;

/**
 * Ends the game's process after an ANR (the ANR tracker's kill; GameKillerImpl logs it).
 */
public interface GameKiller {
}
