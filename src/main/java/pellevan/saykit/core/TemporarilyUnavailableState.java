/*
 * A Duration tied to an ad failure reason. getMillis returns 2 for InterstitialTimeout and 0 for
 * every other reason, and two instances are equal exactly when their reasons match.
 */
package pellevan.saykit.core;

public final class TemporarilyUnavailableState extends Duration {
    public final AdFailureReason reason;

    public TemporarilyUnavailableState(AdFailureReason adFailureReason) {
        this.reason = adFailureReason;
    }

    @Override
    public final long getMillis() {
        return this.reason == AdFailureReason.InterstitialTimeout ? 2L : 0L;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof TemporarilyUnavailableState) && this.reason == ((TemporarilyUnavailableState) obj).reason;
    }

    @Override
    public final int hashCode() {
        // Hashes only the reason, which keeps hashCode consistent with equals.
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "TemporarilyUnavailable(reason=" + this.reason + ')';
    }
}
