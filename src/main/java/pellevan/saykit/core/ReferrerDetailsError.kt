package pellevan.saykit.core

/**
 * Failure case of ReferrerDetailsResult, carrying the cause.
 */
internal data class ReferrerDetailsError(val throwable: Throwable) : ReferrerDetailsResult
