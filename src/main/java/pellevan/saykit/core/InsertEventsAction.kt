package pellevan.saykit.core

class InsertEventsAction(
    private val owner: EventStorage,
    private val events: ArrayList<AnalyticsEvent>,
) {
    suspend fun run() {
        // Writes the whole batch through a single insertAll call, not one call per event.
        owner.delegate.analyticsDatabase.eventsDao().insertAll(events)
    }
}
