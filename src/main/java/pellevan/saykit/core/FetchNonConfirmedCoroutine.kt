/*
 * Logs the given message, queries non-confirmed purchases with autoStart set and wraps them in a
 * BillingResponse. On failure it builds a BillingFailure and returns whatever the repository's
 * reportError gives back.
 */
package pellevan.saykit.core

import java.util.concurrent.CancellationException

internal class FetchNonConfirmedCoroutine(
    private val billingRepository: PurchaseProcessor,
    private val whatToLog: String
) {
    suspend fun run(): Any {
        LogUtil.log(
            internal = this.billingRepository.deps.logger,
            tag = "SayPayBilling",
            message = this.whatToLog
        )
        // Cancellation is rethrown, any other failure is reported below
        val result: Result<List<*>> = try {
            Result.success(this.billingRepository.queryNonConfirmedPurchases(autoStart = true))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        if (result.isSuccess) {
            return BillingResponse(result.getOrThrow())
        }
        // The text is a fixed prefix plus the exception message: a cause with message "timeout"
        // gives "Query non confirmed, timeout", and a null message prints as "null".
        val error = BillingFailure("Query non confirmed, ${result.exceptionOrNull()?.message}")
        return this.billingRepository.reportError(error, this.whatToLog, "fetch non confirmed", null, result.exceptionOrNull())
    }
}
