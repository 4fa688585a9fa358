/*
 * Singleton unit type with the tag pre_bid and no priority. Equality goes by type, so any
 * PreBiddingType equals INSTANCE, and the fixed hash code stays consistent with that.
 */
package pellevan.saykit.core;

public final class PreBiddingType extends SuffixedName {
    public static final PreBiddingType INSTANCE = new PreBiddingType();

    @Override
    public final Integer getPriority() {
        return null;
    }

    @Override
    public final String getTag() {
        return "pre_bid";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof PreBiddingType;
        }
    }

    @Override
    public final int hashCode() {
        return 492752381;
    }

    @Override
    public final String toString() {
        return "PreBidding";
    }
}
