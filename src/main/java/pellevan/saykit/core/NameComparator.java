package pellevan.saykit.core;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class NameComparator implements Comparator {
    @Override
    public int compare(Object o, Object o2) {
        // The arguments reach ComparisonsKt.compareValues swapped, o2 before o, which reverses the usual order.
        return ComparisonsKt.compareValues(AdRequestJson.effectiveCpm(((AdSelection)o2).adInfo.ad), AdRequestJson.effectiveCpm(((AdSelection)o).adInfo.ad));
    }
}
