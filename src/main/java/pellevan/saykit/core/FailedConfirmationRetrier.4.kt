package pellevan.saykit.core

import com.android.billingclient.api.Purchase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// Runs the purchase query and purchase confirmation calls under a mutex and reports their failures.
internal class FailedConfirmationRetrier : BillingClientWrapper() {
    /**
     * Shared by both operations, so a purchase query and a confirmation never run at the same time
     * within one instance.
     */
    private val mutex = Mutex()

    suspend fun queryPurchasedProducts(): BillingResponse {
        val name = "queryPurchasedProducts"

        // Cancellation is rethrown; any other failure is logged and reported.
        val result = try {
            Result.success(
                mutex.withLock {
                    val context = delegate.coroutineContexts.bg

                    // The lock is held across the switch to the background context, so the next
                    // caller waits until this work finishes there.
                    return@withLock withContext(context) {
                        fetchPurchasedProducts(name, "fetch confirmed")
                    }
                }
            )
        } catch (e: CancellationException) {
            // Must stay ahead of the Throwable catch; otherwise cancellation would be logged and
            // turned into an error response instead of stopping the caller.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        // A failure still returns a response: the one reportError builds, labelled "fetch
        // confirmed".
        return result.fold(
            onSuccess = {
                it
            },
            onFailure = {
                delegate.logger.w("GoogleBilling", name, throwable = it)
                reportError(
                    error = BillingError("$name, exception: ${it.message}"),
                    operation = name,
                    label = "fetch confirmed",
                    enabled = true,
                )
            }
        )
    }

    suspend fun confirmPurchase(request: BillingRequest): BillingResponse {
        val name = "confirmPurchase"

        // Cancellation is rethrown; any other failure is logged and reported.
        val result = try {
            Result.success(
                mutex.withLock {
                    val context = delegate.coroutineContexts.bg

                    return@withLock withContext(context) {
                        processFailedConfirmation(request)
                    }
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        // As with the query, but failures are labelled "accept".
        return result.fold(
            onSuccess = {
                it
            },
            onFailure = {
                delegate.logger.w("GoogleBilling", name, throwable = it)
                reportError(
                    error = BillingError("$name, exception: ${it.message}"),
                    operation = name,
                    label = "accept",
                    enabled = true,
                )
            }
        )
    }

    companion object {
        /**
         * Returns the purchase's product list as given, without filtering.
         */
        fun productsOf(purchase: Purchase): List<String> {
            return purchase.products
        }
    }
}
