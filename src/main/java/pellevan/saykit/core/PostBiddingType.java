package pellevan.saykit.core;

/**
 * Singleton tag "post_bid" with no priority.
 */
public final class PostBiddingType extends SuffixedName {
    public static final PostBiddingType INSTANCE = new PostBiddingType();

    /** The post-bidding unit type as the rewarded events compare a rewarded ad's unit type with it. */
    public static final PostBiddingType Rewarded = INSTANCE;

    @Override
    public final Integer getPriority() {
        return null;
    }

    @Override
    public final String getTag() {
        return "post_bid";
    }

    /**
     * Every instance equals every other, so hashCode returns a constant to stay consistent with
     * equals.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof PostBiddingType;
        }
    }

    @Override
    public final int hashCode() {
        return 281694390;
    }

    @Override
    public final String toString() {
        return "PostBidding";
    }

    /**
     * The unit type's code in analytics events ("post_bid").
     */
    public static String toAdTypeCode() {
        return INSTANCE.name();
    }
}
