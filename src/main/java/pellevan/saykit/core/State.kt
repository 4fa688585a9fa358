package pellevan.saykit.core

/**
 * The state TransformingFlow keeps out of an untyped flow (FilteringFlowCollector2): where the Play
 * billing client's connection stands, the values BillingController.stateFlow (a flow of Any) holds.
 */
internal typealias State = ConnectionState
