package pellevan.saykit.core

/**
 * What loading one in-play ad gave: the ad (AdLoadSuccess) or the error (AdLoadFailure).
 */
sealed class AdLoadResult
