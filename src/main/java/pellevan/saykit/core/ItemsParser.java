/*
 * Turns the raw mediation settings map into typed entries grouped by weight. Each string key is
 * parsed as an int and matched against MediationType ids, and unparseable or unknown keys are
 * dropped. The entries are bucketed by their settings weight, and the buckets are returned as
 * lists in ascending weight order. Within a bucket, order follows the iteration order of the
 * source map.
 */
package pellevan.saykit.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.MapsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public abstract class ItemsParser {
   @Nullable
   public static final List<List<RcTypedMediationDto>> parsedItems(@NotNull RCMediationSettingsDTO settings) {
      // A null map gives a null result, while an empty map gives an empty list.
      Map<String, RcMediationDto> itemsRaw = settings.getItemsRaw();
      if (itemsRaw != null) {
         Sequence entries = MapsKt.asSequence(itemsRaw);
         if (entries != null) {
            Sequence items = SequencesKt.mapNotNull(entries, entry -> parseItem((Map.Entry) entry));
            if (items != null) {
               // Group items by their weight
               Map groups = new LinkedHashMap<>();
               for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                  Object item = iterator.next();
                  // The weight is a boxed Integer and may be null. A null weight gets its own
                  // bucket, which compareValues sorts before every non-null weight.
                  Integer weight = ((RcTypedMediationDto) item).getSettings().getWeight();
                  Object group = groups.get(weight);
                  if (group == null) {
                     group = new ArrayList<>();
                     groups.put(weight, group);
                  }

                  ((List) group).add(item);
               }

               Sequence groupEntries = MapsKt.asSequence(groups);
               if (groupEntries != null) {
                  Sequence sortedEntries = SequencesKt.sortedWith(groupEntries, new Comparator() {
                     @Override
                     public final int compare(Object first, Object second) {
                        return ComparisonsKt.compareValues((Integer) ((Map.Entry) first).getKey(), (Integer) ((Map.Entry) second).getKey());
                     }
                  });
                  if (sortedEntries != null) {
                     Sequence lists = SequencesKt.map(sortedEntries, entry -> groupItems((Map.Entry) entry));
                     if (lists != null) {
                        return SequencesKt.toList(lists);
                     }
                  }
               }
            }
         }
      }

      return null;
   }

   private static final RcTypedMediationDto parseItem(Map.Entry entry) {
      String key = (String) entry.getKey();
      RcMediationDto value = (RcMediationDto) entry.getValue();
      // Key "5" matches the MediationType whose id is 5. A key like "x", or a number with no
      // match, returns null, and mapNotNull then drops it.
      Number code = StringsKt.toIntOrNull(key);
      if (code != null) {
         int codeValue = code.intValue();
         Iterator iterator = MediationType.getEntries().iterator();

         Object match;
         // A linear scan in which the first type with a matching id wins.
         do {
            if (!iterator.hasNext()) {
               match = null;
               break;
            }

            match = iterator.next();
         } while(((MediationType) match).id != codeValue);

         MediationType type = (MediationType) match;
         if (type != null) {
            return new RcTypedMediationDto(type, value);
         }

         return null;
      }

      return null;
   }

   private static final List groupItems(Map.Entry entry) {
      return (List) entry.getValue();
   }
}
