/*
 * Declares no members, so implementing it adds only the type itself.
 */
package pellevan.saykit.core;

public interface ServiceMarker {
}
