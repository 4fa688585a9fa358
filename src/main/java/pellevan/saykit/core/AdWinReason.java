/*
 * Three reasons an ad wins, each holding a short string key. The static block builds an entries
 * list without keeping it.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

public enum AdWinReason {
    InterstitialWins("cpm"),
    LiveReplace("live"),
    RewardedNoFill("no_fill");

    public final String key;

    static {
        EnumEntriesKt.enumEntries(new AdWinReason[]{InterstitialWins, LiveReplace, RewardedNoFill});
    }

    AdWinReason(String key) {
        this.key = key;
    }
}
