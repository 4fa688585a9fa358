package pellevan.saykit.core;

import java.util.Comparator;

public final class NameComparator implements Comparator {
    @Override
    public int compare(Object o, Object o2) {
        // The arguments reach re.a_2.a swapped, o2 before o, which reverses the usual order.
        return re.a_2.a(AdRequestJson.effectiveCpm(((AdSelection)o2).adInfo.info), AdRequestJson.effectiveCpm(((AdSelection)o).adInfo.info));
    }
}
