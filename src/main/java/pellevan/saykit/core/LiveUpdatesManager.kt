package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration

/**
 * Runs the live updates. initialize follows the interactor's events, loads the stored state and
 * asks the server once for the launch; each TimerTick the answers bring starts the timer again,
 * and its end (a signal on updateSignal) asks again. Every event goes on to eventFlow for the
 * parts it changes.
 */
internal class LiveUpdatesManager(val delegate: Dependencies) {
    interface Dependencies {
        val interactor: LiveUpdatesInteractor
        val scope: CoroutineScope
        val logger: Logger
    }

    /** One request at a time. */
    val mutex = Mutex()
    val updateSignal = MutableSharedFlow<Unit>()
    val eventFlow = MutableSharedFlow<LiveUpdatesEvent>(extraBufferCapacity = 64)
    private var timer: Job? = null

    /** The server's ad-group timers the answers set last (all null before any). */
    var serverAdsGroups = ServerAdsGroups(null, null, null, null)

    suspend fun initialize() {
        // Collecting starts before the interactor emits its first tick.
        delegate.scope.launch(start = CoroutineStart.UNDISPATCHED) { delegate.interactor.eventFlow.collect(EventCollector(this@LiveUpdatesManager)) }
        delegate.scope.launch(start = CoroutineStart.UNDISPATCHED) { updateSignal.collect(SignalCollector(this@LiveUpdatesManager)) }
        delegate.interactor.initialize()
        delegate.scope.launch { processRequest(UpdateReason.Launch) }
    }

    suspend fun processRequest(reason: UpdateReason) = mutex.withLock {
        delegate.logger.d("[LiveUpdates][Manager][request] reason=$reason")
        delegate.interactor.request(reason.kind)
    }

    /** A tick replaces the running timer: a zero time stops it. */
    fun onEvent(event: LiveUpdatesEvent) {
        if (event is TimerTick) startTimer(event.time)
        if (event is ServerAdsGroups) serverAdsGroups = event
        eventFlow.tryEmit(event)
    }

    private fun startTimer(time: Duration) {
        timer?.cancel()
        timer = if (time > Duration.ZERO) {
            delegate.scope.launch {
                delay(time)
                updateSignal.emit(Unit)
            }
        } else {
            null
        }
    }
}
