/*
 * Declares an empty interface with no methods, usable as a type marker.
 */
package pellevan.saykit.core;

public interface AdRequestParams {
}
