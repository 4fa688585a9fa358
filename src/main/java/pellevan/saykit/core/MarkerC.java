/*
 * Declares no members; DelegatingServices is one implementing type.
 */
package pellevan.saykit.core;

public interface MarkerC {
}
