package pellevan.saykit.core

/**
 * The double-bid rule: when (mode, a DoubleBidMode id), how many double shows a round may have
 * (maxCount; none without it), and the networks of the first and of the second ad.
 */
internal class DoubleBid(
    val mode: Int?,
    val maxCount: Int?,
    val firstNetworks: List<MediationType>?,
    val secondNetworks: List<MediationType>?,
)
