package pellevan.saykit.core;

/**
 * Receives the links the game is opened with. DeepLinkHandler is the implementation; callers cast
 * to it.
 */
public interface DeepLinkSource {
}
