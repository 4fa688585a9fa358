package pellevan.saykit.core

/**
 * An event of a flow that the SDK's filtering collectors sort; it carries no members.
 */
interface FlowEvent
