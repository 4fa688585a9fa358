package render;

/**
 * Renders an ad into a view that a player view attaches.
 */
public interface AdRenderer {
}
