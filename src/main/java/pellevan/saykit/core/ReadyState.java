/*
 * A marker type that adds no members to MarkerInterface.
 */
package pellevan.saykit.core;

public interface ReadyState extends MarkerInterface {
}
