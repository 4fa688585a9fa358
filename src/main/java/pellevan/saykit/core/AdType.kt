package pellevan.saykit.core

/**
 * The format of an AdMob full-screen ad; label is the ad's format as its data reports it (as
 * the mediation names it).
 */
enum class AdType(val label: String) {
    Interstitial("INTER"),
    Rewarded("REWARDED"),
}
