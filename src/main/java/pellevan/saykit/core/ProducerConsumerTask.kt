/*
 * Runs a suspending producer in the caller's context, then hands its possibly null result to a
 * consumer on the main context.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class ProducerConsumerTask(
    private val producer: suspend () -> Any?,
    private val service: BillingRequestHandlerImpl,
    private val consumer: (Any?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val value = producer()
        // Only the consumer call moves to the delegate's main context, and the scope argument is
        // not used.
        withContext(service.delegate.coroutineContexts.main) {
            consumer.invoke(value)
        }
    }
}
