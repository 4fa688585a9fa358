/*
 * Validates store purchases by checking the purchase signature locally with an RSA key taken from
 * app resources, serializing a request with Gson, POSTing it to a verification endpoint and
 * sorting the HTTP outcome into a result type. Internal purchases build the request from a
 * PurchaseDataReader plus the signature verdict. External purchases arrive as ready-made JSON that
 * is only parsed to prove it is well formed. Both paths meet in validateOnServer, which reports
 * every outcome to resultHandler. Logger, Gson, HTTP client and coroutine contexts come from the
 * environment.
 */
package pellevan.saykit.core

import android.util.Base64
import com.google.gson.reflect.TypeToken
import pellevan.saykit.R
import pellevan.saykit.util.NetworkError
import pellevan.shared.util.asString
import pellevan.shared.util.trimOrNullIfBlank
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration
import okhttp3.HttpUrl
import kotlinx.coroutines.withContext

/**
 * ValidatorEnvironment members such as logger, gson, client and coroutineContexts are forwarded to
 * delegate by Kotlin interface delegation.
 */
internal class PlatformBillingValidator(
    val delegate: DependencyContainer
) : ValidatorDependencies, ValidatorEnvironment by delegate {

    private val validityDuration: Duration = 1.days
    /**
     * Passed as the timeout to the verification POST.
     */
    private val requestTimeout: Duration = 1.hours
    private val responseTimeout: Duration = 1.hours

    /**
     * The signature verdict sent to the server has three states: true, false, or null when no
     * license key is configured or verification threw. The result is logged in a separate
     * main-context block after it has been computed.
     */
    suspend fun validateInternalPurchase(
        state: Float?,
        orderId: String?,
        productId: String?,
        success: String?,
        error: PurchaseDataReader
    ): BillingValidationResult {
        val method = "validateInternalPurchase"
        val result = withContext(coroutineContexts.main) {
            // The purchase signature is checked locally and sent along with the request
            val signatureValid = validateSignature(error.originalJson, error.signature)
            // serializeRequest returns null when Gson fails, and that path ends with
            // BillingValidationFailed(null) without any network call.
            val requestJson = serializeRequest(error.toRequest(state, orderId, productId, success, signatureValid))
            if (requestJson == null) BillingValidationFailed(null) else validateOnServer(requestJson)
        }
        withContext(coroutineContexts.main) {
            LogUtil.log(logger, "PlatformBillingValidator", method, "result: $result")
        }
        return result
    }

    /**
     * The original JSON string is sent unchanged, not a re-serialized copy. Parsing only acts as a
     * gate. The raw response body comes back only for BillingValidationCompleted, and every other
     * outcome gives null.
     */
    suspend fun validateExternalPurchase(error: String): String? {
        val method = "validateExternalPurchase"
        val result = withContext(coroutineContexts.main) {
            if (parseRequest(error) == null) {
                null
            } else {
                (validateOnServer(error) as? BillingValidationCompleted)?.body
            }
        }
        withContext(coroutineContexts.main) {
            LogUtil.log(logger, "PlatformBillingValidator", method, "result: $result")
        }
        return result
    }

    /**
     * Each return path calls resultHandler.onResult exactly once. Transport exceptions give
     * BillingValidationError. A non-2xx code, an unreadable or missing body, or an unparsable body
     * gives BillingValidationFailed. A parsed body gives BillingValidationCompleted.
     */
    private suspend fun validateOnServer(error: String): BillingValidationResult {
        val method = "validateOnServer"
        LogUtil.log(logger, "PlatformBillingValidator", method, "requestJson=${error}")

        // Built on every call, so ts and the device identifiers are current. ts is whole seconds,
        // so 90.7 s becomes "90".
        val httpUrl = HttpUrl.Builder()
            .scheme("https")
            .host("api.billing.example")
            .addPathSegment("iap")
            .addPathSegment("verify")
            .addPathSegment(appCredentials.appKey)
            .addQueryParameter("idfa", advertisingInfo.idfa)
            .addQueryParameter("idfv", deviceIdentifiers.idfv)
            .addQueryParameter("saykit", sdkInfo.version.asString)
            .addQueryParameter("ts", currentDuration.getValue().inWholeSeconds.asString)
            .build()

        // Cancellation is rethrown, every other failure is kept in the result
        val result: Result<HttpResponse> = try {
            Result.success(
                withContext(coroutineContexts.io) {
                    // Runs on the io context so the blocking HTTP call stays off the main context.
                    client.postJsonResponse(httpUrl, error, requestTimeout)
                }
            )
        } catch (exception: CancellationException) {
            // Rethrowing keeps coroutine cancellation working, because the Throwable catch below
            // would otherwise swallow it as an ordinary failure.
            throw exception
        } catch (exception: Throwable) {
            Result.failure(exception)
        }

        val exception = result.exceptionOrNull()
        if (exception != null) {
            resultHandler.onResult(false, exception.message, null)
            val message = "request=$this"
            // Only NetworkError is also forwarded to errorListener. Other exceptions are just
            // logged and tracked.
            if (exception is NetworkError) {
                LogUtil.logError(logger, "PlatformBillingValidator", method, message, exception)
                tracker.trackEvent("sk_exception", details = message, errorMessage = exception.message)
                errorListener.reportException(exception)
            } else {
                LogUtil.logError(logger, "PlatformBillingValidator", method, message, exception)
                tracker.trackEvent("sk_exception", details = message, errorMessage = exception.message)
            }
            return BillingValidationError
        }

        // This cannot throw, because the failure case has already returned.
        val httpResponse = result.getOrThrow()
        LogUtil.log(logger, "PlatformBillingValidator", method, "response code: ${httpResponse.code}")

        // A body that fails to read becomes null. On a successful status this then yields
        // BillingValidationFailed(null).
        val body: String? = try {
            httpResponse.body?.readAllString()
        } catch (bodyException: CancellationException) {
            throw bodyException
        } catch (bodyException: Throwable) {
            null
        }

        // The status code is checked before the body, so a failed response still passes along
        // whatever body text was read.
        if (!httpResponse.isSuccessful) {
            resultHandler.onResult(false, "${httpResponse.code}: ${httpResponse.message}", body)
            return BillingValidationFailed(body)
        }

        if (body == null) {
            resultHandler.onResult(false, "Response body is null", null)
            return BillingValidationFailed(null)
        }

        val deserialized = parseResponse(body)
        if (deserialized == null) {
            resultHandler.onResult(false, "Failed to deserialize response", body)
            return BillingValidationFailed(body)
        }

        // A response with success false still returns BillingValidationCompleted, so callers must
        // inspect the parsed success flag themselves.
        if (deserialized.success) {
            resultHandler.onResult(true, "Success", body)
        } else {
            resultHandler.onResult(false, "Response isn't success", body)
        }

        return BillingValidationCompleted(deserialized, body)
    }

    /**
     * Returns the verify outcome. It returns null when the license key resource is missing or
     * blank, or when any decoding, key or signature step throws.
     */
    private fun validateSignature(
        purchaseJson: String,
        signatureBase64: String
    ): Boolean? {
        val result = runCatching {
            // Wrapped separately so that a missing resource becomes a null key and takes the
            // "License key is null" branch instead of failing the outer block.
            val licenseKey = runCatching {
                context.getString(R.string.sk_google_license_key)
            }.getOrNull()?.trimOrNullIfBlank

            if (licenseKey == null) {
                LogUtil.log(logger, "PlatformBillingValidator", "validateSignature", "License key is null")
                null
            } else {
                val decodedLicenseKey = Base64.decode(licenseKey, Base64.DEFAULT)
                // The decoded key bytes are read as an X.509 SubjectPublicKeyInfo RSA public key.
                val publicKey: PublicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedLicenseKey))
                val sigInstance = Signature.getInstance("SHA1withRSA")
                sigInstance.initVerify(publicKey)
                // The signature is checked over the UTF-8 bytes of the original purchase JSON, so
                // any change to that string makes verify return false.
                sigInstance.update(purchaseJson.toByteArray(Charsets.UTF_8))
                sigInstance.verify(Base64.decode(signatureBase64, Base64.DEFAULT))
            }
        }

        if (result.isSuccess) {
            LogUtil.log(logger, "PlatformBillingValidator", "validateSignature", "Signature is valid")
        }
        if (result.isFailure) {
            LogUtil.log(logger, "PlatformBillingValidator", "validateSignature", "Signature is invalid")
        }

        // A thrown exception turns into null here rather than false.
        return result.getOrNull()
    }

    /**
     * Any Throwable from Gson is logged, tracked and reported, and null is returned, so callers
     * see only success or null.
     */
    private fun parseRequest(error: String): BillingValidationRequest? {
        val message = "json=${error}"
        LogUtil.log(logger, "PlatformBillingValidator", "parseRequest", message)

        try {
            val gson = this.gson
            // The anonymous TypeToken subclass captures the full generic type for Gson.
            val type = object : TypeToken<BillingValidationRequest>() {}.type
            return gson.fromJson<BillingValidationRequest>(error, type)
        } catch (throwable: Throwable) {
            LogUtil.logError(logger, "PlatformBillingValidator", "parseRequest", message, throwable)
            tracker.trackEvent("sk_exception", details = message, errorMessage = throwable.message)
            errorListener.reportException(throwable)
            return null
        }
    }

    /**
     * Same failure handling as parseRequest. A null result makes validateOnServer return
     * BillingValidationFailed with the body.
     */
    private fun parseResponse(error: String): BillingValidationResponse? {
        val message = "json=${error}"
        LogUtil.log(logger, "PlatformBillingValidator", "parseResponse", message)
        try {
            val gson = this.gson
            return gson.fromJson<BillingValidationResponse>(error, object : TypeToken<BillingValidationResponse>() {}.type)
        } catch (exception: Throwable) {
            LogUtil.logError(logger, "PlatformBillingValidator", "parseResponse", message, exception)
            tracker.trackEvent("sk_exception", details = message, errorMessage = exception.message)
            errorListener.reportException(exception)
            return null
        }
    }

    /**
     * Gson failures are logged, tracked and reported, then reported as null to
     * validateInternalPurchase.
     */
    private fun serializeRequest(error: BillingValidationRequest): String? {
        val message = "request=$error"
        LogUtil.log(logger, "PlatformBillingValidator", "BillingValidationRequest.toJson", message)
        try {
            val gson = this.gson
            val serialized = gson.toJson(error, object : TypeToken<BillingValidationRequest>() {}.type)
            return serialized
        } catch (exception: Throwable) {
            LogUtil.logError(logger, "PlatformBillingValidator", message, "BillingValidationRequest.toJson", exception)
            tracker.trackEvent("sk_exception", details = "BillingValidationRequest.toJson", errorMessage = exception.message)
            errorListener.reportException(exception)
            return null
        }
    }

    /**
     * The store has the purchase confirmed.
     */
    suspend fun onPurchaseConfirmed(purchaseToken: String, productType: ProductType2) {
        // Passes this validator as the action's dependencies and waits for the action to finish.
        ConfirmPurchaseAction(this, purchaseToken, productType).invoke()
    }
}
