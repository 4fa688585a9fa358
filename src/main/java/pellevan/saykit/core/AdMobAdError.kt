package pellevan.saykit.core

/**
 * An AdMob full-screen ad's load or show error: the SDK's code and message, and the ad unit it
 * came from. AdMob reports none of MAX's error kinds, except no fill (code 3).
 */
internal class AdMobAdError(private val code: Int, private val message: String?, private val adUnitId: String) : AdError3 {
    override fun getCode(): Int = code

    override fun getMessage(): String? = message

    override fun isNoFill(): Boolean = code == com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL

    override fun isTimeout(): Boolean = false

    override fun isRetryable(): Boolean = false

    override fun isCached(): Boolean = false

    override fun getAdUnitId(): String = adUnitId

    override fun getResponseInfo(): MediationType = MediationType.Admob

    override fun toString(): String = "AdMobAdError(code=$code, message=$message, adUnitId=$adUnitId)"
}
