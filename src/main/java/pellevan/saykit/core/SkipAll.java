/*
 * Value holder for one AdFailureReason; equals, hashCode and toString depend on that reason alone.
 */
package pellevan.saykit.core;

public final class SkipAll implements MarkerE {
    public final AdFailureReason reason;

    public SkipAll(AdFailureReason reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SkipAll)) {
            return false;
        }
        // Reasons are compared with ==, by reference; hashCode needs a non-null reason.
        return this.reason == ((SkipAll) other).reason;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "SkipAll(reason=" + this.reason + ')';
    }
}
