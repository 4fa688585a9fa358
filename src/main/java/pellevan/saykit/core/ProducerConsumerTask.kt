package pellevan.saykit.core

import kotlinx.coroutines.withContext

internal class ProducerConsumerTask(
    private val producer: suspend () -> Any?,
    private val service: ServiceScope,
    private val consumer: (Any?) -> Unit
) {
    suspend operator fun invoke() {
        // The producer runs in the caller's context. Only the consumer is switched to the main
        // dispatcher.
        val value = producer()
        withContext(service.component.coroutineContexts.mainDispatcher) {
            consumer.invoke(value)
        }
    }
}
