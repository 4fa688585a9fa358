/*
 * Singleton TriggerType built with "timer". Equality is by class alone, so every TimerType equals
 * instance, shares one fixed hash and prints as "Timer".
 */
package pellevan.saykit.core;

public final class TimerType extends TriggerType {
   public static final TimerType instance = new TimerType();

   public TimerType() {
      super("timer");
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof TimerType)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      return -724884656;
   }

   @Override
   public final String toString() {
      return "Timer";
   }
}
