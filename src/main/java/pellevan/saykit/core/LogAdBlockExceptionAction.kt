/*
 * Tracks one sk_exception event per DNS mode source. Its extra is "AdBlock:" plus the source key,
 * and its extra2 is the error message.
 */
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
        tracker.reported.value[source] = true

        tracker.services.eventLogger.track(
            name = "sk_exception",
            extra = "AdBlock:" + source.key,
            extra2 = error.message,
        )
    }
}
