package pellevan.saykit.core

/**
 * What one install referrer lookup ended with: the referrer details (InstallReferrerResult), a
 * failure to read them (ReferrerDetailsError), or the service's response code when it gave none.
 */
sealed interface InstallReferrerResponse

/**
 * The referrer details of a successful lookup.
 */
interface ReferrerData : InstallReferrerResponse

/**
 * The outcome of reading the details once the service had answered OK.
 */
interface ReferrerDetailsResult : InstallReferrerResponse

/** The connection to the Play Store's referrer service was lost. */
data object ReferrerServiceDisconnected : InstallReferrerResponse

/** The Play Store's referrer service is not there or not reachable. */
data object ReferrerServiceUnavailable : InstallReferrerResponse

/** The installed Play Store does not offer install referrers. */
data object ReferrerFeatureNotSupported : InstallReferrerResponse

/** The request was malformed. */
data object ReferrerDeveloperError : InstallReferrerResponse

/** A response code the lookup does not handle on its own. */
data object ReferrerUnexpectedResponse : InstallReferrerResponse

/** A response code outside the ones the library defines. */
data class ReferrerUnknownError(val code: Int) : InstallReferrerResponse
