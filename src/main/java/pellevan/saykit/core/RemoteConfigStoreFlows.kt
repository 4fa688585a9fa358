package pellevan.saykit.core

/** The live answer's interstitial ad unit ids to fetch, as the configurator's emit step names them. */
internal val RemoteConfigStore.itemsFlow get() = interstitialEvents

/** The live answer's rewarded ad unit ids to fetch. */
internal val RemoteConfigStore.rewardedFlow get() = rewardedEvents
