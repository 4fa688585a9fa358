package pellevan.saykit.core

/**
 * Checks notification triggers before they are stored. NotificationTriggerValidator is the
 * implementation.
 */
interface TriggerValidator
