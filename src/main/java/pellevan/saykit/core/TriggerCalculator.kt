package pellevan.saykit.core

/**
 * Source of trigger times for the trigger validator.
 */
interface TriggerCalculator
