/*
 * Empty interface with no members; implementing it adds no behavior.
 */
package pellevan.shared.catalogue;

public interface Marker {
}
