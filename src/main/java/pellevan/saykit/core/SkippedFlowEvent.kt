package pellevan.saykit.core

/**
 * A flow event that FilteredFlowCollector3 drops.
 */
interface SkippedFlowEvent
