/*
 * Orders AdSelection objects by the wrapped PriorityComparator first, and breaks its ties by
 * whether adInfo has a fallback.
 */
package pellevan.saykit.core;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class PriorityComparator2 implements Comparator {
    public final PriorityComparator inner;

    public PriorityComparator2(PriorityComparator priorityComparator) {
        this.inner = priorityComparator;
    }

    @Override
    public int compare(Object first, Object second) {
        int innerResult = inner.compare(first, second);
        if (innerResult != 0) {
            return innerResult;
        }
        // Boolean comparison puts false before true, so among tied selections the ones without a
        // fallback sort first. Non-AdSelection arguments throw ClassCastException.
        return ComparisonsKt.compareValues(((AdSelection) first).adInfo.fallback != null, ((AdSelection) second).adInfo.fallback != null);
    }
}
