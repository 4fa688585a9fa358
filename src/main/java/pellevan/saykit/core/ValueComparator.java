package pellevan.saykit.core;

import java.util.Comparator;

public final class ValueComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      // Compares only by getPrice; arguments that are not AdSelection throw ClassCastException.
      return re.a_2.a(((AdSelection) first).getPrice(), ((AdSelection) second).getPrice());
   }
}
