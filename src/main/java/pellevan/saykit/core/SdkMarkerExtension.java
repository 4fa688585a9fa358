/*
 * Declares an empty abstract class with no fields or methods of its own.
 */
package pellevan.saykit.core;

public abstract class SdkMarkerExtension {
}
