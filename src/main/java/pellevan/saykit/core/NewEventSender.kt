package pellevan.saykit.core

internal class NewEventSender(
    private val owner: AppServices2,
    private val key: String,
    private val priority: Boolean
) {
    suspend fun invokeSuspend() {
        // The event is stored before sending, so this send includes it.
        owner.dependencies.getRepository().addEvent(key)
        owner.dependencies.getPreferences().sendEvents(
            type = if (priority) TrackerEventType.NewPriorityEvent else TrackerEventType.NewEvent
        )
    }
}
