/*
 * Ranks ads, each cast to MaxInPlayAd, by AdRequestJson.effectiveCpm of its ad.
 */
package pellevan.saykit.core;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.math.MathKt;

// Orders ads by effective CPM, highest first.
public final class AdRevenueComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Arguments are swapped to sort in descending order. CPMs are scaled by 100000 and
        // rounded, so 1.2345641 and 1.2345649 both become 123456 and compare equal. An object that
        // is not a MaxInPlayAd makes the cast throw.
        return ComparisonsKt.compareValues(MathKt.roundToLong(AdRequestJson.effectiveCpm(((MaxInPlayAd) ((SdkMarker3) second)).ad) * 100000), MathKt.roundToLong(AdRequestJson.effectiveCpm(((MaxInPlayAd) ((SdkMarker3) first)).ad) * 100000));
    }
}
