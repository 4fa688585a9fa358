/*
 * Used as a coroutine block. It adds the event key to the repository, then asks preferences to
 * handle events, using the priority trigger when priority is set.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

internal class NewEventSender(
    private val owner: EventStoreImpl,
    private val key: String,
    private val priority: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The key is stored before handling is triggered, so the handling pass can already see the
        // new event.
        owner.delegate.getRepository().addEvent(key)
        owner.delegate.getPreferences().handleEvents(
            trigger = if (priority) TrackerEventType.NewPriorityEvent else TrackerEventType.NewEvent
        )
    }
}
