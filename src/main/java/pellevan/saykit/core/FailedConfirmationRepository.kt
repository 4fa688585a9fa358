package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import pellevan.saykit.feature.purchase.data.db.model.DbFailedConfirmation

/**
 * Forwards context getters to source and runs confirmation work on the IO dispatcher.
 */
internal class FailedConfirmationRepository(val source: FailedConfirmationContext) : FailedConfirmationStore, FailedConfirmationContext by source {
    /**
     * The stored failed confirmations: null until first read (load), then read again after each
     * one is saved or deleted (the retries' own flush and replace leave it as it is).
     */
    val purchases = MutableStateFlow<List<DbFailedConfirmation>?>(null)

    suspend fun load() {
        purchases.value = withContext(this.source.coroutineContexts.io) { source.failedConfirmationDao.queryAll() }
    }

    suspend fun flushPending(): List<DbFailedConfirmation> =
        // The loader's result is returned to the caller as is.
        withContext(this.source.coroutineContexts.io) { FailedConfirmationsLoader(this@FailedConfirmationRepository).load() }

    suspend fun confirmFailed(allProducts: List<DbFailedConfirmation>) {
        withContext(this.source.coroutineContexts.io) { FailedConfirmationReplacer2(this@FailedConfirmationRepository, allProducts).invoke() }
        // Apart from the suspension marker, callers get Unit.INSTANCE rather than the replacer's result.
    }

    /**
     * Keeps a confirmation that did not go through, so a later retry can confirm it.
     */
    suspend fun saveFailedConfirmation(confirmation: DbFailedConfirmation) {
        withContext(this.source.coroutineContexts.io) { SaveFailedConfirmationContinuation(this@FailedConfirmationRepository, confirmation).run() }
        load()
    }

    suspend fun deleteFailedConfirmation(purchaseToken: String) {
        withContext(this.source.coroutineContexts.io) { RemoveFailedConfirmationLambda(this@FailedConfirmationRepository, purchaseToken).invoke(this) }
        load()
    }

    /**
     * The stored failed confirmation of this purchase, null when there is none.
     */
    suspend fun findByToken(purchaseToken: String): DbFailedConfirmation? =
        withContext(this.source.coroutineContexts.io) { source.failedConfirmationDao.query(purchaseToken) }
}
