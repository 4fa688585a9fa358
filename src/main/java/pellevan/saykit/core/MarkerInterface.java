package pellevan.saykit.core;

/**
 * Marks the ad loaders' state and event values (ready, clicked, display failed); only the type
 * carries meaning.
 */
public interface MarkerInterface {
}
