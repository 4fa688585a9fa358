package pellevan.saykit.core

class LogAdBlockExceptionAction(
    private val tracker: AdBlockTracker,
    private val source: DnsMode,
    private val error: Throwable,
) {
    suspend operator fun invoke() {
        // Each source is reported only once.
        if (tracker.reported.value[source] == true) {
            return
        }
        // Marked before logging, so the same source stays suppressed even if logging throws.
        tracker.reported.value[source] = true

        tracker.services.eventLogger.logEvent(
            event = "sk_exception",
            stringValue1 = "AdBlock:" + source.key,
            stringValue2 = error.message,
        )
    }
}
