/*
 * A resumption object for LogEvents.logDebugSuspend. On resume, it records the result, sets the
 * sign bit of label and calls logDebugSuspend with six null arguments and itself as the last one.
 */
package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class WorkContinuation(
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {
    var tracker: Any? = null
    var latency: Any? = null
    var plugin: Any? = null
    var request: Any? = null
    var eventLabel: Any? = null
    var eventContext: Any? = null

    /**
     * These typed fields sit alongside the untyped ones above; this class itself writes only
     * result and label.
     */
    var session: EventsTracker? = null
    var sessionId: String? = null
    var eventType: EventType? = null
    var token: String? = null
    var attempt: Int? = null

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return LogEvents.logDebugSuspend(
            null,
            null,
            null,
            null,
            null,
            null,
            this
        )
    }
}
