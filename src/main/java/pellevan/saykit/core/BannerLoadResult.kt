package pellevan.saykit.core

/**
 * What one banner request gave: a loaded banner (SuccessResult) or the load's error (FailureResult).
 */
internal sealed class BannerLoadResult
