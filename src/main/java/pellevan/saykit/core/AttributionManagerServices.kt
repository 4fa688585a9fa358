/*
 * Gives AttributionManager each service it reads as a javax.inject Provider. Every read of a
 * property makes a new Provider, and only its get() reads the ServiceLocator, so nothing is looked
 * up until the manager asks.
 */
package pellevan.saykit.core

import javax.inject.Provider

/*
 * The services AttributionManager reads, each joined to what the ServiceLocator has.
 */

internal val AttributionManager.analytics: Provider<EventLogger> get() = Provider { ServiceLocator.eventLogger.value }

/**
 * The cast is checked when get() runs, so a logger that is not an AndroidLogger throws
 * ClassCastException then, not when the property is read.
 */
internal val AttributionManager.logger: Provider<AndroidLogger> get() = Provider { ServiceLocator.logger.value as AndroidLogger }

internal val AttributionManager.errorReporter: Provider<ErrorReporter> get() = Provider { ServiceLocator.crashlytics.value }

/**
 * The holder is read from the locator directly, with no .value step.
 */
internal val AttributionManager.sayKitConfigHolder: Provider<SayKitConfigHolder> get() = Provider { ServiceLocator.configHolder }

/** The analytics settings: the analytics level, the stored consent and the stored attribution. */
internal val AttributionManager.platformAnalytics: Provider<SayKitAnalyticsSettings> get() =
    Provider { ServiceLocator.storage.value as SayKitAnalyticsSettings }

/**
 * As with the logger, the cast is checked only at get().
 */
internal val AttributionManager.coroutineContexts: Provider<CoroutineContextHolder2> get() =
    Provider { ServiceLocator.coroutineContexts.value as CoroutineContextHolder2 }

internal val AttributionManager.assetReaderProvider: Provider<AssetReader> get() = Provider { ServiceLocator.assetReader.value }

internal val AttributionManager.networkClient: Provider<NetworkClient> get() = Provider { ServiceLocator.container.value.networkClient }

internal val AttributionManager.adjustTracker: Provider<AttributionTracker> get() =
    Provider { ServiceLocator.attribution.value }

internal val AttributionManager.attributionPayloadBuilder: Provider<AttributionPayloadBuilder> get() =
    Provider { ServiceLocator.attributionPayloadBuilder.value }

/**
 * Each get() returns the one AttributionVisibility object, not a value from the ServiceLocator.
 */
internal val AttributionManager.inAppManager: Provider<AttributionVisibility> get() = Provider { AttributionVisibility }
