/*
 * Abstract duration whose single member reports its length in milliseconds.
 */
package pellevan.saykit.core;

public abstract class Duration {
    public abstract long getMillis();
}
