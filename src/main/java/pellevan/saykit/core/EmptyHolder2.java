/*
 * Declares a final class with no declared members at all.
 */
package pellevan.saykit.core;

public final class EmptyHolder2 {
}
