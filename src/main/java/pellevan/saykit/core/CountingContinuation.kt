/*
 * Keeps the suspended state of AnalyticsStorage.readEventInChunks: an int, the current
 * StoredEvent, an okio Buffer and two longs. On resume it saves the result, sets label's high bit
 * and re-enters readEventInChunks with 0 and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl
import okio.Buffer

class CountingContinuation(
    val owner: AnalyticsStorage,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {
    var spilledInt: Int = 0
    var spilledEvent: StoredEvent? = null
    var spilledData: Buffer? = null
    var spilledLong1: Long = 0
    var spilledLong2: Long = 0
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Integer.MIN_VALUE

        return owner.readEventInChunks(0, this)
    }
}
