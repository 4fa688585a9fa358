@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.channels.ProducerScope

// Continuation state of BannerLoadCoroutine.run.
class ScopeContinuation(completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var scope: ProducerScope<*>? = null
    var holder: BannerLoadHolder? = null
    var first: Any? = null
    var result: Any? = null
    var flags: Int = 0

    /**
     * The sign bit in `flags` marks resumption. `run` rebuilds its state from `scope`, `holder`
     * and `first` rather than from the null arguments.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        flags = flags or Int.MIN_VALUE
        return BannerLoadCoroutine.run(null, null, this)
    }
}
