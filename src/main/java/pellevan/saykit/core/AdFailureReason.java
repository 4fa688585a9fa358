package pellevan.saykit.core;

public enum AdFailureReason {
    RewardedEmptyFill("rewarded_empty_fill"),
    InterstitialTimeout("interstitial_second_timeout");

    /**
     * key is the string form; renaming a constant leaves it unchanged.
     */
    public final String key;

    static {
        ve.b_2.a(new AdFailureReason[]{RewardedEmptyFill, InterstitialTimeout});
    }

    AdFailureReason(String key) {
        this.key = key;
    }
}
