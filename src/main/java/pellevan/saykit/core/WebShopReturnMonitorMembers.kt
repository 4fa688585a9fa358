package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableSharedFlow

// The web shop's return monitor under the names its deep-link steps (PendingDeepLinkEmitter,
// WebShopDeepLinkCoroutine) use.

internal fun AppDependencies2.logger(): Logger = logger

/** A verbose line "[tag][method] message". */
internal fun logTagged(logger: Logger, tag: String, method: String, message: String?) = LogUtil.v(logger, tag, method, message)

/** A verbose line "[tag][method] message". */
internal fun Logger.v(tag: String, method: String, message: String?) = LogUtil.v(this, tag, method, message)

/** The links handed on to the game: one emitted when it arrives, or when the game resumes. */
@Suppress("UNCHECKED_CAST")
internal val WebShopReturnMonitor.flow: MutableSharedFlow<DeepLink?>
    get() = events as MutableSharedFlow<DeepLink?>

internal val WebShopReturnMonitor.deepLinkFlow: MutableSharedFlow<DeepLink?>
    get() = flow

/** The deep link waiting for the game to resume (the monitor's state); a later one replaces it. */
internal var WebShopReturnMonitor.pendingDeepLink: DeepLink?
    get() = state as DeepLink?
    set(value) {
        state = value
    }

internal var WebShopReturnMonitor.pendingLink: DeepLink?
    get() = pendingDeepLink
    set(value) {
        pendingDeepLink = value
    }

internal val WebShopReturnMonitor.delegate: AppDependencies2
    get() = dependencies

/** Whether the game is resumed: its activity tracker's state. */
internal val AppDependencies2.network: ResumedState
    get() = ResumedState(lifecycle as GameActivityTracker)
