/*
 * Orders AdSelection objects by ascending price using compareValues, which sorts null prices
 * first.
 */
package pellevan.saykit.core;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class ValueComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(((AdSelection) first).getPrice(), ((AdSelection) second).getPrice());
   }
}
