package pellevan.saykit.core

/**
 * A flow event that FilteredEmitter keeps from its collector.
 */
interface FilteredOutEvent
