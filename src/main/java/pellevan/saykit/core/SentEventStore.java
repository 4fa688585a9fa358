/*
 * Holds a list of strings that starts empty; the getter returns the live list and the setter
 * replaces it.
 */
package pellevan.saykit.core;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SentEventStore {
   @NotNull
   private List<String> SentEvents = new ArrayList<>();

   @NotNull
   public final List<String> getSentEvents() {
      return this.SentEvents;
   }

   public final void setSentEvents(@NotNull List<String> list) {
      this.SentEvents = list;
   }
}
