/*
 * Singleton Duration whose getMillis is 3; equality goes by type, so every NetworkFrequencySkip
 * equals the shared instance and shares its hash.
 */
package pellevan.saykit.core;

public final class NetworkFrequencySkip extends Duration {
    public static final NetworkFrequencySkip instance = new NetworkFrequencySkip();

    @Override
    public final long getMillis() {
        return 3;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof NetworkFrequencySkip);
    }

    @Override
    public final int hashCode() {
        return 70715771;
    }

    @Override
    public final String toString() {
        return "NetworkFrequencySkip";
    }
}
