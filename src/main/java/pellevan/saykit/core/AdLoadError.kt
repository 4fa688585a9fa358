package pellevan.saykit.core

/**
 * An AdMob ad's load or show error: the SDK's code and message, and the ad unit it came from (a
 * full-screen ad's; a banner's error names none). AdMob reports no mediated network details and
 * none of MAX's error kinds, except no fill (code 3).
 */
internal class AdLoadError(private val code: Int, private val message: String?, private val adUnitId: String? = null) : AdError3 {
    override fun getCode(): Int = code

    override fun getMessage(): String? = message

    override fun isNoFill(): Boolean = code == com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL

    override fun isTimeout(): Boolean = false

    override fun isRetryable(): Boolean = false

    override fun isCached(): Boolean = false

    override fun getAdUnitId(): String? = adUnitId

    override fun getResponseInfo(): MediationType = MediationType.Admob

    override fun toString(): String = "AdLoadError(code=$code, message=$message, adUnitId=$adUnitId)"
}
