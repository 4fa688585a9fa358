package pellevan.saykit.core

/**
 * Sends one storage report (sk_exception, sk_warning or sk_info) as an analytics event: the
 * message and its details go in the event's two texts.
 */
internal class ReportErrorJob(
    private val component: StorageComponent,
    private val event: String,
    private val message: String,
    private val details: String?,
) {
    operator fun invoke() {
        component.analytics.logEvent(event, message, details)
    }
}
