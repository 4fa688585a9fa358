package pellevan.saykit.core;

import java.util.Comparator;

// Orders ads by effective CPM, highest first.
public final class AdRevenueComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // The arguments are swapped, second before first, so the higher scaled CPM sorts first.
        return re.a_2.a(Fe.a_2.d(AdRequestJson.effectiveCpm(((MaxInPlayAd) ((SdkMarker3) second)).adRef) * 100000), Fe.a_2.d(AdRequestJson.effectiveCpm(((MaxInPlayAd) ((SdkMarker3) first)).adRef) * 100000));
    }
}
