package pellevan.saykit.core

/**
 * The in-play ad as the SDK's calls reach it: the state the game sets (InPlayState), premium, and
 * the controller that loads and shows the ads.
 */
internal class InPlayManager(val dependencies: Dependencies) {
    interface Dependencies {
        val inPlayState: InPlayState
        val premiumManager: PremiumManagerImpl
        val controller: AdInPlayController
    }
}
