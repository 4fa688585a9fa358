package pellevan.saykit.core

import pellevan.saykit.SayKitConfig

/**
 * The banner as the ad manager drives it (BannerAdManager): started once mediation is up,
 * refreshed when the layout changes, hidden while a full-screen ad covers the game, shown and
 * hidden for the game.
 */
internal interface BannerAdController {
    suspend fun start(config: SayKitConfig)

    suspend fun refresh()

    fun onVisibilityChanged(covered: Boolean)

    fun show()

    fun hide()
}
