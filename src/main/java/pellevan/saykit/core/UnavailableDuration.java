/*
 * Singleton Duration meaning that no duration is available. It reports 0 ms, equals any
 * UnavailableDuration and prints as "Unavailable".
 */
package pellevan.saykit.core;

public final class UnavailableDuration
extends Duration {
    public static final UnavailableDuration INSTANCE = new UnavailableDuration();

    @Override
    public long getMillis() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        boolean bl = other instanceof UnavailableDuration;
        return bl;
    }

    @Override
    public int hashCode() {
        // A fixed hash code stays consistent with equals, which treats all instances as equal.
        return 1741162626;
    }

    @Override
    public String toString() {
        return "Unavailable";
    }
}
