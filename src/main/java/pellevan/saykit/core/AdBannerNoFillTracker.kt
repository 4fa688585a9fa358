package pellevan.saykit.core

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import pellevan.saykit.core.BooleanFlags.isEnabled
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

/**
 * Tracks banner no-fill: the loaders record whether their last request filled (webFilled for web
 * banners, filled for native ones; null before the first). While neither kind fills and one has
 * failed, banner_no_fill is sent every 15 seconds, and noFillStartTime keeps when that began until
 * the next banner impression resets it. No-fill events can be turned off (disable_no_fill_events).
 */
internal class AdBannerNoFillTracker(val dependencies: Dependencies) {
    interface Dependencies {
        val logger: Logger
        val timeDiffer: TimeDiffer
        val currentDuration: CurrentDuration
        val scope: CoroutineScope
        val analytics: AdEventTracker
        val remoteConfig: AdConfigProvider
    }

    val webFilled = MutableStateFlow<Boolean?>(null)
    val filled = MutableStateFlow<Boolean?>(null)
    var noFillStartTime: Duration? = null
    private var timerJob: Job? = null

    init {
        dependencies.scope.launch {
            combine(webFilled, filled) { web, native -> web != true && native != true && (web == false || native == false) }
                .distinctUntilChanged()
                .collect { updateTimer(it) }
        }
    }

    private fun updateTimer(noFill: Boolean) {
        dependencies.logger.logDebug("[AdBannerNoFillTracker][updateTimer] noFill=$noFill")
        if (!noFill) {
            timerJob?.cancel()
            timerJob = null
            return
        }
        if (isEnabled(dependencies.remoteConfig.config.runtime.disable_no_fill_events) || timerJob != null) return
        if (noFillStartTime == null) noFillStartTime = dependencies.currentDuration.value
        timerJob = dependencies.scope.launch {
            while (true) {
                delay(15.seconds)
                dependencies.logger.logDebug("[AdBannerNoFillTracker][timerTick]")
                dependencies.analytics.track("banner_no_fill")
            }
        }
    }
}
