package pellevan.saykit.core;

/**
 * Marker interface with no members.
 */
public interface SdkMarker2 { }
