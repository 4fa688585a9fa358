package pellevan.saykit.core

/**
 * The services purchase tracking reaches through ServiceLocator, under the names it uses.
 */

/** The attribution SDK's tracker (Adjust). */
internal val ServiceLocator.adjustTracker: Lazy<AdjustTracker> get() = attribution

private val firebaseTrackerLazy = lazy { FirebaseTracker(ServiceLocator.firebaseAnalytics.value.analytics) }

/** Firebase Analytics, for the purchase's inapp_purchase event. */
internal val ServiceLocator.firebaseTracker: Lazy<FirebaseTracker> get() = firebaseTrackerLazy

private val facebookSettingsLazy = lazy { FacebookSettingsProvider(ServiceLocator.configHolder) }

/** The game's Facebook settings. */
internal val ServiceLocator.facebookSettings: Lazy<FacebookSettingsProvider> get() = facebookSettingsLazy

internal fun RemoteConfigProvider.get(): RemoteConfigData = getConfig()
