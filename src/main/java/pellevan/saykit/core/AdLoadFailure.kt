package pellevan.saykit.core

/**
 * An in-play ad that failed to load, with the network's error.
 */
data class AdLoadFailure(val error: AdError3) : AdLoadResult() {
    override fun toString(): String = "Failure(error=$error)"
}
