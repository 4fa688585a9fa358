/*
 * Two ad failure reasons, each holding a fixed string key. The static block builds an entries list
 * but keeps no reference to it.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

public enum AdFailureReason {
    RewardedEmptyFill("rewarded_empty_fill"),
    InterstitialTimeout("interstitial_second_timeout");

    public final String key;

    static {
        EnumEntriesKt.enumEntries(new AdFailureReason[]{RewardedEmptyFill, InterstitialTimeout});
    }

    AdFailureReason(String key) {
        this.key = key;
    }
}
