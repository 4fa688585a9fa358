package pellevan.saykit.core

/**
 * The full-screen ad manager: both formats, and interstitials shown in place of rewarded ads.
 */
internal interface FullscreenAdManager : InterstitialManager
