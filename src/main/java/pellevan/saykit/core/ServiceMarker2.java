package pellevan.saykit.core;

/**
 * Marker interface with no members, so implementing it requires nothing.
 */
public interface ServiceMarker2 {
}
