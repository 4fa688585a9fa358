package pellevan.saykit.core

/**
 * The SDK's analytics event logger as the impression log reaches it (AnalyticsTracker.instance):
 * the one ServiceLocator hands out as analyticsTracker.
 */
internal object AnalyticsTracker {
    val instance: EventLogger get() = ServiceLocator.analyticsTracker.value
}
