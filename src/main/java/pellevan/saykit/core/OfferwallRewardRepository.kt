/*
 * Fetches offerwall rewards from a fixed HTTPS endpoint. fetchRewards builds the URL in the
 * companion, sends a JSON body with the app key and device identifiers, and maps the reply: 204
 * becomes NoRewards, any other success is parsed into Rewards, and failures become null.
 * loadFromNetwork runs the request on the IO context and handles error logging, analytics and
 * exception reporting. All collaborators come from the delegated dependencies.
 */
package pellevan.saykit.core

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import pellevan.saykit.util.NetworkError

class OfferwallRewardRepository(
    dependencies: OfferwallRewardDependencies
) : OfferwallRewardProvider, OfferwallRewardDependencies by dependencies {

    suspend fun fetchRewards(): Any? {
        val url = buildRequest()
        val body = JsonObject()
        body.addProperty("appKey", appConfig.appKey)
        body.addProperty("idfa", advertisingInfo.idfa)
        body.addProperty("idfv", vendorInfo.idfv)
        val json = body.toString()

        // Only NetworkSuccess is inspected here. A NetworkFailure or a null from loadFromNetwork
        // both end as null, because their logging has already happened there.
        return when (val response = loadFromNetwork(url, json)) {
            is NetworkSuccess -> when (response.code) {
                HTTP_NO_CONTENT -> NoRewards
                else -> {
                    // A body that fails to parse is logged, tracked and reported, then yields
                    // null. A body that parses to a JSON null also yields null, not an empty
                    // Rewards.
                    runCatching {
                        @Suppress("UNCHECKED_CAST")
                        JsonUtils.fromJson(
                            response.body,
                            object : TypeToken<List<JsonObject>>() {}.type
                        ) as List<JsonObject>?
                    }.onFailure {
                        logger.logException("[OfferwallRewardRepository][deserializeRewards]", it)
                        analytics.trackError(
                            type = "sk_exception",
                            service = "[OfferwallRewardRepository][deserializeRewards]",
                            message = it.message
                        )
                        preferences.reportException(it)
                    }.getOrNull()?.let { list ->
                        Rewards(list)
                    }
                }
            }
            else -> null
        }
    }

    suspend fun loadFromNetwork(
        url: HttpUrl,
        json: String
    ): NetworkResult? {
        val tag = "[OfferwallRewardRepository][loadFromNetwork] json=$json"
        logger.logDebug(tag)
        val result = try {
            // withContext moves the blocking request off the caller's dispatcher, and the call
            // suspends until it finishes.
            withContext(coroutineContexts.io) {
                executeRequest<String>(url, json)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops. Without this, the broad
            // Throwable catch below would swallow it.
            throw e
        } catch (e: NetworkError) {
            logger.logException(tag, e)
            analytics.trackError(type = "sk_exception", service = tag, message = e.message)
            preferences.reportException(e)
            return null
        } catch (e: Throwable) {
            logger.logException(tag, e)
            analytics.trackError(type = "sk_exception", service = tag, message = e.message)
            return null
        }
        // A failure that comes back as a value rather than being thrown is reported the same way,
        // and is still returned so the caller can see it.
        if (result is NetworkFailure) {
            val error = result.error
            logger.logException(tag, error)
            analytics.trackError(type = "sk_exception", service = tag, message = error.message)
            preferences.reportException(error)
        }
        return result
    }

    companion object {
        /**
         * Uses scheme https, the fixed host and the path api, v1, rewards, adding each segment
         * separately so OkHttp encodes them one at a time.
         */
        fun configureRequest(builder: HttpUrl.Builder) {
            builder.apply {
                scheme("https")
                host("rewards-api.example")
                for (segment in arrayOf("api", "v1", "rewards")) {
                    addPathSegment(segment)
                }
            }
        }

        fun buildRequest(): HttpUrl = HttpUrl.Builder().apply {
            configureRequest(this)
        }.build()
    }


}
