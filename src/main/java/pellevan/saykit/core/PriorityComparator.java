/*
 * Orders AdInfo values by the delegate first. Only on a tie does it compare whether a floor is
 * present, and a missing floor sorts before a set one, since false compares below true.
 */
package pellevan.saykit.core;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class PriorityComparator implements Comparator {
    public final TieBreakingComparator delegate;

    public PriorityComparator(TieBreakingComparator delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result = delegate.compare((AdInfo) first, (AdInfo) second);
        if (result != 0) {
            return result;
        }
        // Tie-break on whether a floor is set
        return ComparisonsKt.compareValues(((AdInfo) first).floor != null, ((AdInfo) second).floor != null);
    }
}
