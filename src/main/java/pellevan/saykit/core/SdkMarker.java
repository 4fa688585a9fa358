package pellevan.saykit.core;

/**
 * Declares no members, so it can only tag implementing types.
 */
public interface SdkMarker {
}
