/*
 * Singleton Duration whose getMillis always returns 1. Any AvailableState equals any other, and
 * hashCode and toString return fixed values, so all instances compare and print alike.
 */
package pellevan.saykit.core;

public final class AvailableState extends Duration {
   public static final AvailableState INSTANCE = new AvailableState();

   @Override
   public final long getMillis() {
      return 1L;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof AvailableState)) {
            return false;
         }

         return true;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return -494526597;
   }

   @Override
   public final String toString() {
      return "Available";
   }
}
