/*
 * When resumed, calls the banner manager's trackBannerPaid with null.
 */
package pellevan.saykit.core

class ResultContinuation2 (
    private val owner: BannerAdManager,
) {
    suspend fun resume() {
        owner.trackBannerPaid(null)
    }
}
