/*
 * Resuming requests an ad from the owner with all three arguments null.
 */
package pellevan.saykit.core

internal class NativeAdLoadContinuation3(private val owner: MaxBannerNativeLoader2) {
    suspend fun resume() {
        owner.requestAd(null, null, null)
    }
}
