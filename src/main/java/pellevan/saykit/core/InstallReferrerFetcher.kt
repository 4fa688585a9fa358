/*
 * Queries the install referrer service once and maps the connection's response code to an
 * InstallReferrerResponse value. The listener-based startConnection is bridged into a suspend
 * call, and the numeric code then selects the result type. On OK, the referrer details are read
 * and wrapped with their install and click timestamps and the processed referrer string.
 */
package pellevan.saykit.core

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.ReferrerDetails
import kotlinx.coroutines.suspendCancellableCoroutine
import pellevan.shared.util.trimOrNullIfBlank

internal class InstallReferrerFetcher(
    contextSource: ApplicationContextSource
) : InstallReferrerProvider, ApplicationContextSource by contextSource {
    suspend fun fetchInstallReferrer(): InstallReferrerResponse {
        val referrerClient = InstallReferrerClient
            .newBuilder(getContext())
            .build()

        // The coroutine resumes with the code that InstallReferrerListener receives, and
        // cancelling while it waits ends the connection.
        val response = suspendCancellableCoroutine<Int> {
            it.invokeOnCancellation { referrerClient.endConnection() }
            referrerClient.startConnection(InstallReferrerListener(it))
        }

        val result = when (response) {
            InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED -> {
                ReferrerServiceDisconnected
            }
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                // Reading the details can throw, so the connection is ended here because this
                // early return skips the endConnection call at the end.
                val referrerDetails: ReferrerDetails = try {
                    referrerClient.installReferrer
                } catch (e: Throwable) {
                    referrerClient.endConnection()
                    return ReferrerDetailsError(e)
                }
                InstallReferrerResult(
                    referrerDetails.installBeginTimestampSeconds,
                    referrerDetails.referrerClickTimestampSeconds,
                    referrerDetails.installReferrer
                        .trimOrNullIfBlank(),
                )
            }
            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                ReferrerServiceUnavailable
            }
            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                ReferrerFeatureNotSupported
            }
            InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR -> {
                ReferrerDeveloperError
            }
            InstallReferrerClient.InstallReferrerResponse.PERMISSION_ERROR -> {
                ReferrerUnexpectedResponse
            }
            else -> {
                // Any code not listed above is kept as-is inside ReferrerUnknownError.
                ReferrerUnknownError(response)
            }
        }
        // Every path that reaches here, including the disconnected and error codes, ends the
        // connection before returning.
        referrerClient.endConnection()
        return result
    }
}
