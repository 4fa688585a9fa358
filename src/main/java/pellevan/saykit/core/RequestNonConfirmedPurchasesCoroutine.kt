/*
 * Posts a SayPay request for purchases that are not yet confirmed, parses the JSON reply with Gson
 * and converts its purchases to API purchase objects. The request, the raw response and the
 * outcome are all logged.
 */
package pellevan.saykit.core

import java.util.concurrent.CancellationException

internal suspend fun requestNonConfirmedPurchasesCoroutine(owner: WebShopApi): List<ApiSayPayPurchase> {
    val logger = owner.delegate.logger
    LogUtil.log(logger, "SayPayApi", "requestNonConfirmedPurchases", null)
    // Cancellation is rethrown; any other failure is captured in the result.
    val attempt: Result<List<ApiSayPayPurchase>> = try {
        val responseBody = owner.postSayPay("saypay_iaps", null) as String
        val logger = owner.delegate.logger
        LogUtil.log(logger, "SayPayApi", "requestNonConfirmedPurchases", "response=$responseBody")
        val gson = owner.delegate.gson
        val response = gson.fromJson(responseBody, PurchasesResponse::class.java)
        // A reply without data or purchases counts as a success with an empty list, not as a
        // failure.
        val purchases = response.data?.purchases
        if (purchases != null) {
            Result.success(owner.toProducts(purchases))
        } else {
            Result.success(emptyList())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    val outcome = attempt.getOrNull()
    if (outcome != null) {
        val logger = owner.delegate.logger
        val ids = outcome.map { it.attemptId }
        LogUtil.log(logger, "SayPayApi", "requestNonConfirmedPurchases", "result=$ids")
    }
    val failure = attempt.exceptionOrNull()
    if (failure != null) {
        LogUtil.log(owner.delegate.logger, "SayPayApi", "requestNonConfirmedPurchases", null, failure)
    }
    // After logging, a failure is rethrown to the caller, so the result wrapper only serves to log
    // both outcomes in one place.
    return attempt.getOrThrow()
}
