@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of NetworkDelegate.getConfig.
class SuspendCallContinuation2(
    private val scope: NetworkDelegate,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var firstArg: String? = null
    var secondArg: String? = null
    var result: Any? = null
    var flags: Int = 0

    /**
     * `Result.value` holds either the value or the failure wrapper, and the re-entered call
     * unwraps it. The high bit of `flags` marks a resumption, so `getConfig` restores state from
     * this object and ignores its null argument.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        flags = flags or Int.MIN_VALUE
        return scope.getConfig(null, this)
    }
}
