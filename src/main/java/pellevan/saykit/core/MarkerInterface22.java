package pellevan.saykit.core;

/**
 * Declares no members, so implementing it adds no behaviour.
 */
public interface MarkerInterface22 {
}
