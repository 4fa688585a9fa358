/*
 * Acknowledges a SayPay purchase and returns the server's result. It builds a request from
 * productId, attemptId and transactionId, posts it as JSON to saypay_ack and parses an
 * AcknowledgeResponse. It then logs either the result or the error, and returns the result or
 * rethrows the error.
 */
package pellevan.saykit.core

import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException

internal class PurchaseAcknowledger(private val owner: WebShopApi, private val purchase: ApiSayPayPurchase) {
    suspend operator fun invoke(): Boolean {
        LogUtil.log(owner.delegate.logger(), "SayPayApi", "acknowledge", "purchase=$purchase")
        val outcome = try {
            val payload = AcknowledgementRequest(purchase.productId, purchase.attemptId, purchase.transactionId)
            // toJsonTree returns a JsonElement; a plain object payload serializes to a JsonObject,
            // which is the type passed on to postSayPay.
            val json = owner.delegate.gson().toJsonTree(payload) as JsonObject
            val responseText = owner.postSayPay("saypay_ack", json)
            val parsed = owner.delegate.gson().fromJson(responseText, AcknowledgeResponse::class.java)
            Result.success(parsed.result)
        } catch (e: CancellationException) {
            throw e
        } catch (@Suppress("TooGenericExceptionCaught") e: Throwable) {
            Result.failure(e)
        }
        outcome.onSuccess {
            LogUtil.log(owner.delegate.logger(), "SayPayApi", "acknowledge", "result=$it")
        }
        outcome.onFailure {
            LogUtil.log(owner.delegate.logger(), "SayPayApi", "acknowledge", throwable = it)
        }
        // After logging, a failure is thrown again with its original exception, so callers get the
        // network or parsing error itself rather than a false.
        return outcome.getOrThrow()
    }
}
