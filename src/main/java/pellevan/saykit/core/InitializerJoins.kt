package pellevan.saykit.core

import kotlinx.coroutines.flow.first

/**
 * The initializer's services under the names its older step classes (ConfigLoadCoroutine,
 * SuspendInvokeAction) call them by.
 */

/** The ad manager, whose initialize sets up the mediations from the ads settings. */
internal fun DependencyContainer.getAdsSettings(): AdManagerImpl = ServiceLocator.adManager.value

/** The app's and the SDK's version changes since the last run (app_update, version_update). */
internal suspend fun InitializerImpl.initVersions() = versionTracker().start()

/** The initializer's run: the local loads and the start of the services (runInit; later calls return at once). */
internal suspend fun InitializerImpl.initialize() = runInit()

/** Waits until the initializer has finished the SDK's start (initDoneFlow true). */
internal suspend fun InitializerImpl.poll() {
    initDoneFlow.first { it == true }
}

/** The SDK's services as the older start steps (LoadSessionCoroutine) reach them. */
internal val ServiceLocator.dependencies: Lazy<DependencyContainerImpl> get() = container

/** The ads' waterfall settings: the ad manager, which sets up the mediations from them. */
internal val DependencyContainerImpl.waterfallManager: Lazy<AdManagerImpl> get() = ServiceLocator.adManager

/** Loads the ads settings and sets up the mediations from them (the ad manager's initialize). */
internal suspend fun AdManagerImpl.loadSettings() = initialize()
