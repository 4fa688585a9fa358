package pellevan.saykit.core

import kotlin.time.Duration

/*
 * The tracker's members as its foreground step (TimerPauseSuspend) names them.
 */

/** Whether the relaunch detector is on (AdDisplayTracker.isEnabled). */
internal fun AdDisplayTracker.isActive(): Boolean = isEnabled()

/** The ad being tracked, null when none (AdDisplayTracker.currentAd). */
internal val AdDisplayTracker.session: AdShowState? get() = currentAd

/** The tracker's step for a return to foreground at [timestamp] (TimerPauseSuspend), for its Java caller. */
@JvmName("returnedToForeground")
internal suspend fun returnedToForeground(tracker: AdDisplayTracker, timestamp: Duration) = TimerPauseSuspend(tracker, timestamp)()
