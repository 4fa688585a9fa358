/*
 * Saves and loads the last purchase, with both operations serialized under one coroutine mutex and
 * the storage work run on the default dispatcher. getLastPurchase runs the load only while
 * cachedPurchase is null, then returns the Optional's value, or null.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.util.Optional
import kotlin.jvm.optionals.getOrNull

internal class PurchaseStorage2(
    delegate: AppServices,
) : PurchaseStorageApi, AppServices by delegate {
    /**
     * Null means nothing is cached yet and triggers a load. An empty Optional makes
     * getLastPurchase return null without loading again.
     */
    @JvmField
    var cachedPurchase: Optional<LastPurchase>? = null
    private val mutex: Mutex = Mutex()

    suspend fun savePurchase(lastPurchase: LastPurchase) {
        // Unlocking in finally releases the mutex even when the save throws or is cancelled, so
        // later saves and reads cannot stall.
        this.mutex.lock()
        try {
            logInfo(
                logger, "LiveUpdatesStorage", "saveLastPurchase", "product=" + lastPurchase.product
            )
            val dispatcher: CoroutineDispatcher =
                (this.coroutineContexts as CoroutineContextHolder2).defaultDispatcher.value
            withContext(
                dispatcher,
                { with(SaveLastPurchaseAction(this@PurchaseStorage2, lastPurchase)) { invoke() } }
            )
        } finally {
            this.mutex.unlock()
        }
    }

    suspend fun getLastPurchase(): LastPurchase? {
        this.mutex.lock()
        return try {
            logInfo(logger, "LiveUpdatesStorage", "getLastPurchase", null)
            if (this.cachedPurchase == null) {
                val dispatcher: CoroutineDispatcher =
                    (this.coroutineContexts as CoroutineContextHolder2).defaultDispatcher.value
                withContext(
                    dispatcher,
                    { LastPurchaseLoadCoroutine(this@PurchaseStorage2).invokeSuspend() }
                )
            }
            // After the load this is read again, and it still yields null if the cache stayed null
            // or holds an empty Optional.
            cachedPurchase?.getOrNull()
        } finally {
            this.mutex.unlock()
        }
    }
}
