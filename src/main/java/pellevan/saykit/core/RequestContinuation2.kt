@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl
import okhttp3.HttpUrl

// Continuation state of RemoteConfigManager.loadFromNetwork.
class RequestContinuation2(
    private val owner: RemoteConfigManager,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var source: HttpUrl? = null
    var name: String? = null
    var result: Any? = null
    var flags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        flags = flags or Int.MIN_VALUE
        return owner.loadFromNetwork(null, null, 0L, this)
    }
}
