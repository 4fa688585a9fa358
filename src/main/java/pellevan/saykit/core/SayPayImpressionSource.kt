package pellevan.saykit.core

/**
 * Where a SayPay (web shop) impression came from, as Gson reads it back (ResultTypeToken).
 */
sealed class SayPayImpressionSource {
    /** An impression the SDK took over from the source that showed it: that source, if named. */
    data class Grabbed(val source: String? = null) : SayPayImpressionSource()
}
