package pellevan.saykit.core

import Ne.P_2
import Qe.B
import pellevan.saykit.SayKitConfig

class AutoBannerLambda(
  private val parent: BannerAdManager,
  private val config: SayKitConfig,
) : suspend P_2.() -> Unit {
  override suspend fun invoke(scope: P_2) {
    val appState = parent.delegate.sessionStore as AppState
    appState.state.B { !it }

    val coordinator = parent.delegate.clock as AdBannerCoordinator
    coordinator.refresh()

    // The state update and refresh run regardless; disabling auto banners skips only the auto-show
    // wait.
    if (config.disableAutoBanner) return
    parent.awaitAutoShowTimeout()
  }
}
