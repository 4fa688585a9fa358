package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import pellevan.saykit.SayKitConfig

internal class AutoBannerLambda(
  private val parent: BannerAdManager,
  private val config: SayKitConfig,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val appState = parent.delegate.sessionStore
    // Flips the stored boolean atomically, so each invocation toggles the session state instead of
    // setting a fixed value.
    appState.state.update { !it }

    val coordinator = parent.delegate.bannerCoordinator
    coordinator.refresh()

    // When auto-banner is disabled, the refresh above still runs, but the auto-show wait is
    // skipped.
    if (config.disableAutoBanner) return
    parent.awaitAutoShowTimeout()
  }
}
