package pellevan.saykit.core

/**
 * An impression of the ad paid; previousRevenue is what the ad was thought to earn before the
 * mediation reported the payment.
 */
data class AdRevenuePaid(
    @JvmField
    val adInfo: AdInfo,
    val previousRevenue: Double,
) : ConsentMarker
