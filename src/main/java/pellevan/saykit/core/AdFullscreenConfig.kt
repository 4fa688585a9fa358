/*
 * Holds the configuration for one fullscreen ad format: optional base, pre-bidding, post-bidding
 * and lite loaders, a payload string, an identifier and the multi-ad UI flag. collectLoaders
 * gathers the ids of the loaders whose mediation type is Max into one list. Equality, hashing and
 * the string form cover all seven stored values, while enabled simply mirrors multiAdUiEnabled.
 */
package pellevan.saykit.core

internal class AdFullscreenConfig(
    val amazonId: String?,
    val multiAdUiEnabled: Boolean = false,
) {
    /** Whether the multi-ad UI is on (multiAdUiEnabled), as the multi-ad presenter reads it. */
    @JvmField
    val enabled: Boolean = multiAdUiEnabled

    var baseLoaders: List<MediationConfig>? = null
    var preBiddingLoader: PreBidding? = null
    var postBiddingLoader: PostBidding? = null
    var liteLoader: LiteAdConfig? = null
    var payload: String? = null

    /**
     * Keeps only Max loaders, ordered as base ids, then pre-bidding, post-bidding and lite.
     * Example: base [A(Max), B(other)], pre-bidding P(Max), no post-bidding, lite L(Max) gives [A,
     * P, L]. The result is null only when baseLoaders is null and none of the other three loaders
     * is Max. A non-null baseLoaders with no Max entry starts from an empty list, so the result is
     * then empty rather than null.
     */
    fun collectLoaders() = run {
        val baseIds = baseLoaders?.filter { it.mediationType == MediationType.Max }?.map { it.id }
        val preBidding = preBiddingLoader?.run { if (mediationType == MediationType.Max) id else null }
        val postBidding = postBiddingLoader?.run { if (mediationType == MediationType.Max) id else null }
        val lite = liteLoader?.run { if (mediationType == MediationType.Max) id else null }

        // Each step either appends to the list built so far with plus, which returns a new list,
        // or starts a one-item list when nothing came before.
        baseIds.let { baseLoaders ->
            preBidding?.let {
                baseLoaders?.plus(it) ?: listOf(it)
            } ?: baseLoaders
        }.let { baseLoaders ->
            postBidding?.let {
                baseLoaders?.plus(it) ?: listOf(it)
            } ?: baseLoaders
        }.let { baseLoaders ->
            lite?.let {
                baseLoaders?.plus(it) ?: listOf(it)
            } ?: baseLoaders
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdFullscreenConfig) return false

        if (baseLoaders != other.baseLoaders) return false
        if (preBiddingLoader != other.preBiddingLoader) return false
        if (postBiddingLoader != other.postBiddingLoader) return false
        if (liteLoader != other.liteLoader) return false
        if (payload != other.payload) return false
        if (amazonId != other.amazonId) return false
        if (multiAdUiEnabled != other.multiAdUiEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = baseLoaders?.hashCode() ?: 0
        result = 31 * result + (preBiddingLoader?.hashCode() ?: 0)
        result = 31 * result + (postBiddingLoader?.hashCode() ?: 0)
        result = 31 * result + (liteLoader?.hashCode() ?: 0)
        result = 31 * result + (payload?.hashCode() ?: 0)
        result = 31 * result + (amazonId?.hashCode() ?: 0)
        result = 31 * result + multiAdUiEnabled.hashCode()
        return result
    }

    override fun toString() = "AdFullscreenConfig(" +
        "baseLoaders=$baseLoaders, " +
        "preBiddingLoader=$preBiddingLoader, " +
        "postBiddingLoader=$postBiddingLoader, " +
        "liteLoader=$liteLoader, " +
        "payload=$payload, " +
        "amazonId=$amazonId, " +
        "multiAdUiEnabled=$multiAdUiEnabled" +
        ")"
}
