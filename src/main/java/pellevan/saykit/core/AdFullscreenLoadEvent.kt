/*
 * Holds the saved state of a paused FullscreenLoadController.load call: slots for its objects, a
 * boolean, an int and a long, the last result and the step label. When resumed, it re-enters load
 * with this object so load can continue from the stored step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResumeContinuation(
    private val owner: FullscreenLoadController,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {

    var spilledObject0: Any? = null
    var spilledObject1: Any? = null
    var spilledObject2: Any? = null
    var spilledObject3: Any? = null
    var spilledObject4: Any? = null
    var spilledObject5: Any? = null
    var spilledObject6: Any? = null
    var spilledObject7: Any? = null
    var spilledObject8: Any? = null
    var spilledObject9: Any? = null
    var spilledObject10: Any? = null
    var spilledObject11: Any? = null
    var spilledBoolean: Boolean = false
    var spilledInt: Int = 0
    var spilledLong: Long = 0L
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit while keeping the step number in the low bits.
        this.label = this.label or Int.MIN_VALUE
        // Every other argument is a null, false or 0 placeholder, so load must read its state from
        // this continuation rather than from them.
        return owner.load(
            null,
            null,
            null,
            null,
            null,
            false,
            null,
            null,
            null,
            null,
            0,
            null,
            this
        )
    }
}
