/*
 * Singleton SuffixedName for lite ad units, which AdRequestMapper labels "lite"; it has no floor
 * index.
 */
package pellevan.saykit.core;

public final class LiteFormat extends SuffixedName {
   public static final LiteFormat instance = new LiteFormat();

   @Override
   public final Integer getFloorIndex() {
      return null;
   }

   @Override
   public final String getType() {
      return "lite";
   }

   /**
    * Equality is by class alone, so any LiteFormat equals instance and shares the fixed hashCode.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof LiteFormat)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      return 1896850195;
   }

   @Override
   public final String toString() {
      return "Lite";
   }
}
