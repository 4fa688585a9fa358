/*
 * Keeps the state of a suspended BannerAdLoader.load call, including a format, a mutex and an
 * index. On resume it records the result, sets the sign bit of mask and calls load again with
 * null, zero and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class ResultContinuation9(
    val owner: BannerAdLoader,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var settings: AdFormat? = null
    var counter: Mutex? = null
    var index = 0
    var result: Result<Any?> = Result.success(null)
    var mask = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        mask = mask or Integer.MIN_VALUE
        return owner.load(null, 0, this)
    }
}
