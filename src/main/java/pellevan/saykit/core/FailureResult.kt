package pellevan.saykit.core

/**
 * A banner request that failed, with the network's error.
 */
internal class FailureResult(val error: AdError3) : BannerLoadResult() {
    override fun toString(): String = "Failure(error=$error)"
}
