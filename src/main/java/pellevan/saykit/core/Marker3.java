/*
 * Empty interface that declares no members, so implementing it adds no methods.
 */
package pellevan.saykit.core;

public interface Marker3 {
}
