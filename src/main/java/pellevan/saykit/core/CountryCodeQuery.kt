/*
 * Fetches the billing country code and keeps it in the repository's lastError field, which also
 * acts as the cache for later calls. run connects the billing client, stores config.countryCode
 * when the response is OK, and returns whatever the field holds. A Canceled result is logged and
 * returned directly, and other non-OK results go to repo.handleError. Thrown exceptions other than
 * cancellation go through fail, which logs them and passes a built error to the same handler along
 * with forceRefresh.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingResult
import pellevan.shared.util.getEmptyString
import java.util.concurrent.CancellationException

internal class CountryCodeQuery(
    private val repo: PurchaseRepository,
    private val forceRefresh: Boolean
) {
    suspend fun run(): BillingResponse {
        val operationName = "queryCountryCode"
        val operationDescription = "query country"

        try {
            // A cached country code is returned without querying the billing client
            val existingError = repo.lastError
            // Null or empty means nothing is cached yet, so an empty string triggers a new query.
            if (!existingError.isNullOrEmpty()) {
                return BillingResponse(existingError)
            }

            val billingResult: BillingResult
            val config: BillingConfig?

            val response = repo.ads.billingClient.connect()
            billingResult = response.first
            config = response.second

            val prefixedName = "$operationName, query country code"

            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // A null config stores null here, and the return below then yields an empty
                // string.
                repo.lastError = config?.countryCode
            } else {
                val mappedError = mapBillingResult(billingResult, prefixedName)
                // Canceled results skip handleError, so forceRefresh has no effect on them.
                if (mappedError.code == ErrorCode.Canceled) {
                    repo.ads.logger.logFailure(
                        "GoogleBilling",
                        operationName,
                        "error=$mappedError operation=$operationDescription"
                    )
                    return BillingResponse(mappedError)
                }
                return repo.handleError(mappedError, operationName, operationDescription, forceRefresh)
            }

            val currentError = repo.lastError ?: getEmptyString()
            return BillingResponse(currentError)
        } catch (e: CancellationException) {
            // The exception is rethrown so coroutine cancellation propagates instead of being
            // turned into a billing error.
            throw e
        } catch (t: Throwable) {
            return fail(t, operationName, operationDescription)
        }
    }

    private suspend fun fail(t: Throwable, operationName: String, operationDescription: String): BillingResponse {
        val exceptionMessage = t.message
        repo.ads.logger.logException("GoogleBilling", operationName, throwable = t)
        // If the message is null, the string template writes "exception: null".
        val mappedError = BillingError("$operationName, exception: $exceptionMessage")
        return repo.handleError(mappedError, operationName, operationDescription, forceRefresh)
    }
}
