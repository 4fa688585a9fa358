/*
 * Orders AdInfo values by the request time AdRequestJson reads from each one's ad, using
 * compareValues so a null time sorts first.
 */
package pellevan.saykit.core;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class AdInfoComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        return ComparisonsKt.compareValues(AdRequestJson.getRequestTime(((AdInfo) left).ad), AdRequestJson.getRequestTime(((AdInfo) right).ad));
    }
}
