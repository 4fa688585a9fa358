/*
 * Orders EventEntity objects by ascending id; both arguments must be EventEntity or the cast
 * fails.
 */
package pellevan.saykit.core;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

import pellevan.saykit.feature.analytics.database.EventEntity;

public final class EventTimeComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((EventEntity) obj).getId(), ((EventEntity) obj2).getId());
    }
}
