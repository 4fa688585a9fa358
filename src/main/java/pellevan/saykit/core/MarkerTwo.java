/*
 * Empty interface with no members; it only tags the types that implement it.
 */
package pellevan.saykit.core;

public interface MarkerTwo {
}
