package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Whether the SDK is ready for the banner to come up on its own; until then an automatic show
 * waits.
 */
class BannerReadinessImpl {
    val isReady = MutableStateFlow(false)
}
