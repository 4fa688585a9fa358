package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * The count BannerShowAction checks against banner_background_show_limit: the coordinator's
 * counter, which FlagResetCollector sets back to 0.
 */
internal val AdBannerCoordinator.full: Int get() = counter

/** The remote config in force (the provider's config). */
internal val AdConfigProvider.currentConfig: RemoteConfigData get() = config

/** The game's activity tracker of the SDK, for the banner's parts. */
internal val BannerCoordinatorDependencies.activityTracker: GameActivityTracker get() = ServiceLocator.gameActivityTracker.value

/** The tracker's events flow (shared, derived from its lifecycle state). */
internal val GameActivityTracker.gameActivityEvents: Flow<*> get() = events

/** The tracker's commands flow (shared, derived from its lifecycle state). */
internal val GameActivityTracker.gameActivityCommands: Flow<*> get() = commands
