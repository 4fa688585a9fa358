package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import pellevan.shared.platform.CurrentDuration

/**
 * What a full-screen loader (FullscreenAdLoaderImpl) works with: the mediations' ad units, the
 * config in force, the clock, and the scope its loads and shows run in.
 */
internal interface FullscreenLoaderDependencies {
    val registry: AdDelegate
    val configProvider: AdConfigProvider
    val currentDuration: CurrentDuration
    val scope: CoroutineScope
    val logger: Logger
}
