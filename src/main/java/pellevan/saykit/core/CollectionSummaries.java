/*
 * Renders collections for log lines, keeping short ones whole and shrinking long ones to their
 * size in braces.
 */
package pellevan.saykit.core;

import java.util.Collection;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt;

public abstract class CollectionSummaries {
   public static final String summarize(Collection collection) {
      // Up to five elements print through toString; six or more collapse to the count, e.g. seven
      // give "{7}".
      if (collection.size() <= 5) {
         return collection.toString();
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append("{");
         builder.append(collection.size());
         builder.append("}");
         return builder.toString();
      }
   }

   public static final String summarizeMapped(Collection collection, Function1 mapper) {
      // Five or fewer use toString and ignore the mapper. Six to ten are mapped and joined with ",
      // " without brackets, and limit -1 means none are cut off. Eleven or more become "{n}".
      if (collection.size() <= 5) {
         return collection.toString();
      } else if (collection.size() <= 10) {
         return SequencesKt.joinToString(SequencesKt.map(CollectionsKt.asSequence(collection), item -> mapToString(mapper, item)), ", ", "", "", -1, "...", null);
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append("{");
         builder.append(collection.size());
         builder.append("}");
         return builder.toString();
      }
   }

   public static final String mapToString(Function1 mapper, Object item) {
      return (String) mapper.invoke(item);
   }
}
