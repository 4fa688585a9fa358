/*
 * Declares an empty interface with no methods or constants.
 */
package pellevan.saykit.core;

public interface AdMarker {
}
