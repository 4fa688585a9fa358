package pellevan.bridge.unity

import pellevan.saykit.SayKit

/**
 * A suspending wrapper. The provider code and id may be null.
 */
internal suspend fun trackRewardedOffer(offerProviderCode: String?, offerProviderId: String?, offerXP: Int) =
    SayKit.trackRewardedOffer(offerProviderCode, offerProviderId, offerXP)
