package pellevan.saykit.core

import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.Continuation

class MutexedContinuation(
    val journal: AdJournal,
    val completion: Continuation<*>?,
) {
    var label: Int = 0

    var key: BannerImpression? = null

    var lock: Mutex? = null

    var result: Any? = null

    /**
     * Re-enters journal.addBannerImpression with this frame; key and lock hold the impression and
     * mutex across suspension.
     */
    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // High bit tells the suspended function that it is being resumed
        label = label or Int.MIN_VALUE
        return journal.addBannerImpression(null, this)
    }
}
