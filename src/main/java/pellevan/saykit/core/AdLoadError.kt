package pellevan.saykit.core

/**
 * An AdMob banner's load error: the SDK's code and message. AdMob reports no mediated network
 * details and none of MAX's error kinds, except no fill (code 3).
 */
internal class AdLoadError(private val code: Int, private val message: String?) : AdError3 {
    override fun getCode(): Int = code

    override fun getMessage(): String? = message

    override fun isNoFill(): Boolean = code == com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL

    override fun isTimeout(): Boolean = false

    override fun isRetryable(): Boolean = false

    override fun isCached(): Boolean = false

    override fun getAdUnitId(): String? = null

    override fun getResponseInfo(): MediationType = MediationType.Admob

    override fun toString(): String = "AdLoadError(code=$code, message=$message)"
}
