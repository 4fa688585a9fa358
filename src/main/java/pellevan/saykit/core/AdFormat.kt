package pellevan.saykit.core

/**
 * The full-screen ad formats. key names the format in analytics events, e.g.
 * "sk_interstitial_skipped". Code that maps formats by ordinal relies on this order.
 */
enum class AdFormat(@JvmField val key: String) {
    Interstitial("interstitial"),
    Rewarded("rewarded"),
}
