/*
 * Declares no members; implementing types only gain this type.
 */
package pellevan.saykit.core;

public interface MarkerB {
}
