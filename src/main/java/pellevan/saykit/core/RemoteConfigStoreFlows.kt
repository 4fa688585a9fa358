package pellevan.saykit.core

/** The live answer's interstitial ad unit ids to fetch, as the configurator's emit step names them. */
internal val RemoteConfigStore.itemsFlow get() = interstitialEvents

/** The live answer's rewarded ad unit ids to fetch. */
internal val RemoteConfigStore.rewardedFlow get() = rewardedEvents

/**
 * The interstitial force-try switch as an on/off flow (BooleanEmitter2): on goes into
 * liteInterstitialEvents as 1, off as 0.
 */
internal val RemoteConfigStore.interstitialFlow: kotlinx.coroutines.flow.FlowCollector<Boolean>
    get() = kotlinx.coroutines.flow.FlowCollector { liteInterstitialEvents.emit(if (it) 1 else 0) }
