package pellevan.saykit.core;

import java.util.Comparator;

/**
 * Compares by the ad request time of each element. Both arguments must be AdInfo, or the cast
 * throws.
 */
public final class AdInfoComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        return re.a_2.a(AdRequestJson.getRequestTime(((AdInfo) left).ad), AdRequestJson.getRequestTime(((AdInfo) right).ad));
    }
}
