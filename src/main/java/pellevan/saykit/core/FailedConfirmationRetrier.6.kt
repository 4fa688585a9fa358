package pellevan.saykit.core

import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class FailedConfirmationRetrier(
    dependencies: BillingDependencies,
    private val delegate: BillingClientWrapper,
) : BillingClientBase(dependencies) {
    private var continuationAction: Any = ContinuationAction(null)
    /**
     * Serializes calls to the delegate, so a purchase and a consume never run against it at the
     * same time.
     */
    private val mutex = Mutex()

    suspend fun purchase(
        productId: BillingTypedProductId,
        paymentOptions: BillingPaymentOptions,
        metadata: BillingPurchaseMetadata,
    ): BillingResponse {
        val method = "purchase"
        // Cancellation is passed on; any other failure is logged and reported as a billing error.
        val purchaseResult = try {
            Result.success(
                mutex.withLock {
                    // The lock is held until the delegate call on the IO context returns, so a
                    // waiting caller starts only after the previous call has finished.
                    withContext(dependencies.coroutineContexts.io) {
                        delegate.purchase(productId, paymentOptions, metadata)
                    }
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // Null here only on failure, which is turned into a reported billing error instead of
        // being thrown.
        return purchaseResult.getOrNull()
            ?: kotlin.run {
                dependencies.logger.e("GoogleBilling", method, throwable = purchaseResult.exceptionOrNull())
                return reportError(
                    BillingError("$method, exception: ${purchaseResult.exceptionOrNull()?.message}"),
                    method,
                    method,
                    true,
                )
            }
    }

    suspend fun consume(purchaseToken: PurchaseToken): ConsumeResult {
        return mutex.withLock {
            withContext(dependencies.coroutineContexts.io) {
                delegate.consume(purchaseToken)
            }
        }
    }
}
