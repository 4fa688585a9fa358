package pellevan.saykit.core

/**
 * What AdRequestJson writes beside an ad's own fields when it describes the ad in an analytics
 * event: the fetch, floor and unit of its request, the other ads it was chosen among, the
 * reason of the choice, the show counters and the show's circumstances. Every field is optional;
 * AdRequestJson leaves out what is null or false.
 */
data class AdRequestOptions @JvmOverloads constructor(
    val rewarded: Boolean = false,
    val replace: Boolean = false,
    val fid: Int? = null,
    val floor: Float? = null,
    val payload: String? = null,
    val floorIndex: Int? = null,
    val bannerFloorCoef: Float? = null,
    val timers: List<*>? = null,
    val bannerId: String? = null,
    val unitType: SuffixedName? = null,
    val postBiddingCoef: Float? = null,
    val pbCpmCoef: Float? = null,
    val adjCpm: Long? = null,
    val impType: Boolean = false,
    val cross: Boolean = false,
    val ads: List<AdInfo>? = null,
    val sortMode: PurchaseSortMode? = null,
    val lc: Int? = null,
    val sc: Int? = null,
    val lcIir: Int? = null,
    val scIir: Int? = null,
    val premium: Boolean = false,
    val lorder: Int? = null,
    val lcpm: Long? = null,
    val unitTypes: List<SuffixedName>? = null,
    val safeSkipTime: Boolean = false,
    val extraLoad: Boolean? = null,
    val lp: Boolean = false,
    /** Milliseconds since the app was last in the background. */
    val timeSinceBg: Long? = null,
) : AdRequestParams
