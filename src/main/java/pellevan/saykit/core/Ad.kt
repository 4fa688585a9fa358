package pellevan.saykit.core

import com.applovin.mediation.MaxAd

/**
 * A loaded in-play (native) ad: the MAX ad and the data the SDK read from it when it loaded.
 */
data class Ad(val maxAd: MaxAd, val info: MaxAdData)
