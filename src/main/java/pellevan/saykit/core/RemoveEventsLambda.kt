/*
 * Logs and deletes stored analytics events by id; true only if the delete count is positive.
 */
package pellevan.saykit.core

class RemoveEventsLambda(
    private val state: AnalyticsStorage,
    private val eventIds: List<Int>,
) {
    suspend operator fun invoke(): Boolean {
        state.logger.logDebug("[AnalyticsStorage][removeEvents] events=$eventIds")
        return state.eventsDao.deleteEventsById(eventIds) > 0
    }
}
