/*
 * Immutable holder of a count and two lists, items and extras, tagged as both MarkerD and
 * BannerAdEvent.
 */
package pellevan.saykit.core;

import java.util.List;

public final class ResultGroup implements MarkerD, BannerAdEvent {
   public final int count;
   public final List items;
   public final List extras;

   public ResultGroup(int count, List items, List extras) {
      this.count = count;
      this.items = items;
      this.extras = extras;
   }
}
