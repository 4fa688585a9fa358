package pellevan.saykit.core;

public enum AdWinReason {
    InterstitialWins("cpm"),
    LiveReplace("live"),
    RewardedNoFill("no_fill");

    /**
     * key is the string form; renaming a constant leaves it unchanged.
     */
    public final String key;

    static {
        ve.b_2.a(new AdWinReason[]{InterstitialWins, LiveReplace, RewardedNoFill});
    }

    AdWinReason(String key) {
        this.key = key;
    }
}
