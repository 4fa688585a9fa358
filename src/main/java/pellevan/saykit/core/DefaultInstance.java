/*
 * Provides a single shared INSTANCE implementing MarkerD, with no state or behaviour.
 */
package pellevan.saykit.core;

public final class DefaultInstance implements MarkerD {
    public static final DefaultInstance INSTANCE = new DefaultInstance();
}
