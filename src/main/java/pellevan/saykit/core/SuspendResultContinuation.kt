/*
 * A resumption object for GoogleConsentController.updateConsent. On resume, it stores the result
 * in latency, sets the sign bit of sessionId and calls updateConsent with itself. The file-level
 * suppression allows references to members that would otherwise not be visible here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendResultContinuation(
    private val owner: GoogleConsentController,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {
    var latency: Any? = null
    var sessionId: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.latency = result
        this.sessionId = this.sessionId or Int.MIN_VALUE
        return owner.updateConsent(this)
    }
}
