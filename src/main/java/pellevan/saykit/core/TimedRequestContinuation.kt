/*
 * Keeps the state of AdManagerFullscreen.trackFetchEvent across suspensions, including an
 * AdRequest and a source slot. On resume it records the Result, sets the top bit of state and
 * calls trackFetchEvent again with null, 0L and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

class TimedRequestContinuation(
    @JvmField val capturedHost: AdManagerFullscreen,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    @JvmField var first: AdRequest? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var source: Any? = null
    @JvmField var result: Any? = null
    @JvmField var state = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.state = this.state or Int.MIN_VALUE

        lateinit var other: Any
        other = this

        return this.capturedHost.trackFetchEvent(null, 0L, other)
    }
}
