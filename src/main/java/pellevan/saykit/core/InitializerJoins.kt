package pellevan.saykit.core

/**
 * The initializer's services under the names its older step classes (ConfigLoadCoroutine,
 * SuspendInvokeAction) call them by.
 */

/** The ad manager, whose initialize sets up the mediations from the ads settings. */
internal fun DependencyContainer.getAdsSettings(): AdManagerImpl = ServiceLocator.adManager.value

/** The app's and the SDK's version changes since the last run (app_update, version_update). */
internal suspend fun InitializerImpl.initVersions() = versionTracker().start()
