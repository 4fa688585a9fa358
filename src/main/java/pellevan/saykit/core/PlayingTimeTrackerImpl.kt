package pellevan.saykit.core

import android.content.SharedPreferences
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import pellevan.shared.platform.CurrentDuration

/**
 * Counts the time the game is played: the time one of its activities is resumed, summed over every
 * launch. The sum is kept in the preferences under "playing_time" (milliseconds), so a level start
 * stored in one launch can be measured in the next. Callers refresh and read totalTime under the
 * tracker's lock.
 */
class PlayingTimeTrackerImpl(val dependencies: Dependencies) : PlayTimeProvider, PlayingTimeTracker {
    interface Dependencies {
        val currentDuration: CurrentDuration
        val preferences: SharedPreferences
        val scope: CoroutineScope
        /**
         * True while an activity of the game is resumed (GameActivityTracker.sharedState).
         */
        val resumedState: StateFlow<Boolean>
    }

    override var totalTime: Duration = dependencies.preferences.getLong("playing_time", 0L).milliseconds
        private set

    // Where the current stretch of play was last counted up to; null while not playing.
    private var countedUntil: Duration? = null

    init {
        dependencies.resumedState.onEach { onResumedChanged(it) }.launchIn(dependencies.scope)
    }

    /**
     * Adds the play since the last refresh to totalTime and stores it. Does nothing while no
     * activity is resumed.
     */
    @Synchronized
    override fun refresh() {
        val since = countedUntil ?: return
        val now = dependencies.currentDuration.getValue()
        if (now > since) {
            totalTime += now - since
        }
        countedUntil = now
        dependencies.preferences.edit().putLong("playing_time", totalTime.inWholeMilliseconds).apply()
    }

    @Synchronized
    fun onResumedChanged(resumed: Boolean) {
        refresh()
        countedUntil = if (resumed) dependencies.currentDuration.getValue() else null
    }
}
