package pellevan.saykit.core

/**
 * An analytics event with its data (JSON text) through the container's analytics events.
 */
internal object AnalyticsManager {
    fun trackEvent(analytics: AnalyticsEvents, name: String, data: String?) = analytics.logEvent(name, data = data)
}
