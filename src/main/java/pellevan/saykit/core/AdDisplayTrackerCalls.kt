package pellevan.saykit.core

import kotlin.time.Duration

/*
 * The tracker's members as its foreground and background steps (TimerPauseSuspend,
 * DelayCoroutine, ConnectDelayAction) name them.
 */

/** Whether the relaunch detector is on (AdDisplayTracker.isEnabled). */
internal fun AdDisplayTracker.isActive(): Boolean = isEnabled()

/** The ad being tracked, null when none (AdDisplayTracker.currentAd). */
internal val AdDisplayTracker.session: AdShowState? get() = currentAd

/**
 * The tracker's step for a return to foreground at [timestamp] (TimerPauseSuspend), as its
 * foreground action (DelayCoroutine) names it.
 */
internal suspend fun AdDisplayTracker.onDuration(timestamp: Duration) = TimerPauseSuspend(this, timestamp)()

/** The tracker's step for a move to background at [currentTime] (onEnterBackground), as ConnectDelayAction names it. */
internal fun AdDisplayTracker.track(currentTime: Long) = onEnterBackground(currentTime)
