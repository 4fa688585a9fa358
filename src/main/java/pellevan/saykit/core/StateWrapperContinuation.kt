/*
 * Holds the resume label and the saved locals for one suspended postJsonWithHeaders call. When
 * resumed, it stores the incoming result, flags the label and calls the method again, passing
 * itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import okhttp3.Response
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of NetworkClient2.postJsonWithHeaders
class StateWrapperContinuation(val owner: NetworkClient2, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var result: Any? = null
    var resumeState: Int = 0
    var savedA: Any? = null
    var savedB: Any? = null
    var savedC: Any? = null
    var savedD: Any? = null
    var savedE: Any? = null
    var savedF: Any? = null
    var savedStorage: Response? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit and keeps the lower bits as the label, so label 1 becomes
        // Int.MIN_VALUE or 1.
        resumeState = resumeState or Int.MIN_VALUE
        return owner.postJsonWithHeaders(null, null, null, null, this)
    }
}
