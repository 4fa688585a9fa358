package pellevan.saykit.core

import com.google.android.gms.ads.LoadAdError

/** An AdMob native load that failed, with the network's error. */
internal class NativeAdFailed(val error: LoadAdError) : NativeLoadResult {
    override fun toString(): String = "NativeAdFailed(error=$error)"
}
