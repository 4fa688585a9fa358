/*
 * Declares an empty interface with no members, for types to implement.
 */
package pellevan.saykit.core;

public interface Marker {
}
