package pellevan.saykit.core;

/**
 * The remote config as the network client sees it (NetworkClientDependencies).
 */
public interface Marker2 {
}
