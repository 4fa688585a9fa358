package pellevan.saykit.core

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class FailedConfirmationRetrier(
    delegate: BillingDependencies,
) : BillingClientWrapper(delegate) {

    // Guards the product fetches so that only one runs at a time.
    @JvmField
    val mutex = Mutex()

    suspend fun fetchProducts(
        productInfos: List<ProductInfo>
    ): BillingResponse {
        val name = "fetchProducts"
        val operation = "fetch"

        // Cancellation is passed on; any other failure is reported below.
        val result = try {
            Result.success(
                mutex.withLock {
                    // The cast runs inside the try, so a context holder of another type becomes a
                    // ClassCastException and is reported like any other failure.
                    val context = (delegate.coroutineContexts as CoroutineContextHolder2).contextLazy.value
                    withContext(context) {
                        fetchProductDetails(name, productInfos, operation)
                    }
                }
            )
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the caller is not logged or reported as a billing
            // failure.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        if (result.isSuccess) {
            // Cannot throw here, because the result is a success.
            return result.getOrThrow()
        }

        val logger = delegate.getLogger()
        logger.logError(TAG, name, exception = result.exceptionOrNull())

        val exception = result.exceptionOrNull()
        // Every non-cancellation failure, including a null message, ends here with retry enabled.
        return reportError(
            error = BillingFailure("$name, exception: ${exception?.message}"),
            name = name,
            operation = operation,
            retry = true
        )
    }

    /**
     * Same flow as the list version, and it uses the same mutex, so fetches by ids and by product
     * infos never overlap.
     */
    suspend fun fetchProducts(productIds: ArrayList<String>): BillingResponse {
        val name = "fetchProducts(by ids)"
        val operation = "fetch"

        // Cancellation is passed on; any other failure is reported below.
        val result = try {
            Result.success(
                mutex.withLock {
                    val context = (delegate.coroutineContexts as CoroutineContextHolder2).contextLazy.value
                    withContext(context) {
                        fetchProductDetailsByIds(name, productIds, operation)
                    }
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        if (result.isSuccess) {
            return result.getOrThrow()
        }

        val logger = delegate.getLogger()
        logger.logError(TAG, name, exception = result.exceptionOrNull())

        val exception = result.exceptionOrNull()
        return reportError(
            error = BillingFailure("$name, exception: ${exception?.message}"),
            name = name,
            operation = operation,
            retry = true
        )
    }

    private companion object {

        const val TAG = "GoogleBilling"
    }
}
