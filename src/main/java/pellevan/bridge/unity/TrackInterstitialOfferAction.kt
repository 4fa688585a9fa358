package pellevan.bridge.unity

import pellevan.saykit.SayKit

internal class TrackInterstitialOfferAction(
    private val offerId: String,
    private val adNetwork: String
) {

    /**
     * Offer and network are fixed at construction; each call reports that pair.
     */
    suspend operator fun invoke() {
        SayKit.trackInterstitialOffer(offerId, adNetwork)
    }
}
