package pellevan.saykit.core

/**
 * A load that ended without an ad: the mediation's error and what the request had asked for.
 */
internal data class LoadFailure(
    val error: AdError3,
    val extra: AdErrorExtra,
) : LoadOutcome() {
    override fun toString(): String = "Failure(error=$error, extra=$extra)"
}
