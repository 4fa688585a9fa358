package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * ReceivingCollector for items of type T (MapFlowCollector): each item it receives goes on to the
 * downstream collector unchanged.
 */
fun <T> ReceivingCollector(downstream: FlowCollector<Any?>): FlowCollector<T> =
    FlowCollector { value -> downstream.emit(value) }
