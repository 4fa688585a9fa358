/*
 * Fetches the billing country from config with at most two requests, then reports a JSON summary
 * through BillingEnvLogger on the main coroutine context. The summary carries the country, or
 * "empty" when it is null or blank; if the last response is a BillingError it carries the error
 * text instead. It also carries the duration. Cancellation is rethrown, and any other throwable is
 * logged and tracked as sk_exception.
 */
package pellevan.saykit.core

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import com.google.gson.JsonObject

import pellevan.shared.util.emptyString
import pellevan.shared.util.isNotEmpty

private suspend fun BillingCountryTracker.initBillingCountry() {
    try {
        val startTs = System.currentTimeMillis()
        var response: BillingResponse<String>? = null
        var attempt = 1

        // at most two requests, waiting three seconds after each failed one
        while (attempt <= 2) {
            response = dependencies.getConfig().fetchBillingCountry(false)
            if (response.value !is BillingError<*>) break
            attempt++
            delay(3.toDuration(DurationUnit.SECONDS))
        }

        val duration = System.currentTimeMillis() - startTs
        logger.info("BillingCountryTracker", "init", "info collected for ${duration}ms")

        // Copied into a val so the lambda below can smart-cast it, which a captured var does not
        // allow.
        val result = response
        val json = JsonObject().apply {
            if (result != null && result.value !is BillingError<*>) {
                addProperty(
                    "country",
                    result.result?.takeIf { it.isNotEmpty() } ?: "empty"
                )
            } else {
                addProperty("error", result?.error?.toString() ?: emptyString)
            }
            // attempt is 2 when the retry succeeded and 3 when both requests failed, since it
            // grows after each failure.
            if (attempt > 1) {
                addProperty("attempt", attempt)
            }
            addProperty("duration", duration)
        }

        withContext(dependencies.getCoroutineContexts().main) {
            BillingEnvLogger(statistics, json)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        logger.error("BillingCountryTracker", "init", "sk_billing_env failed", e)
        statistics.track("sk_exception", param1 = "sk_billing_env failed", param2 = e.message)
    }
}
