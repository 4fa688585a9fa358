package ads.player;

/**
 * Drives an AdPlayerView once attached to it through setController.
 */
public interface PlayerController {
}
