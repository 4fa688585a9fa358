/*
 * Counts incoming tracker triggers and uploads stored analytics events in batches once the handler
 * is initialized. handleEvents counts new events and calls syncEvents either at once or when the
 * count reaches the configured trigger count. syncEvents checks initialization, the enabled flag,
 * connectivity and a non-blocking mutex, then loads events, builds a batch on the default
 * dispatcher and sends it. On success the sent events are removed, storage may be wiped, sending
 * may be disabled, and a follow-up is scheduled; failures are logged and non-network errors
 * reported. initialize must run before any sync, and it starts a periodic timer job that
 * shutdownSender cancels.
 */
package pellevan.saykit.core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min
import kotlin.math.roundToLong
import kotlin.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

internal class AnalyticsEventsHandler(
    @JvmField val context: EventsHandlerDependencies
) : AnalyticsHandler, EventsHandlerDependencies by context {
    /**
     * Set once by initialize; syncEvents returns early while it is false.
     */
    val initialized = AtomicBoolean(false)
    /**
     * Cleared by shutdownSender; both syncEvents and startTimer check it.
     */
    val sendingEnabled = AtomicBoolean(true)
    /**
     * Counts NewEvent and NewPriorityEvent triggers since the last sync that took the lock.
     */
    val eventCount = AtomicInteger(0)
    /**
     * Used only through tryLock, so an overlapping sync is skipped rather than queued.
     */
    val syncLock = Mutex()
    /**
     * Collects the events of sent batches whose removal failed; it is passed to getEvents on every
     * sync and emptied by resetStorage.
     */
    val pendingEvents = ArrayList<Int>()

    /**
     * Non-null while a timer runs; startTimer launches one only when this is null.
     */
    @JvmField var timerJob: Job? = null

    init {
        // Launched at construction, so collection starts before initialize; any syncEvents call
        // before then returns early.
        context.scope.launch { CollectCoroutine(this@AnalyticsEventsHandler).collectEvents() }
    }

    override suspend fun handleEvents(trigger: TrackerEventType) {
        logger.logDebug("[AnalyticsEventsHandler][handleEvents] Received trigger: $trigger, current event count: ${eventCount.get()}")
        if (trigger == TrackerEventType.NewEvent || trigger == TrackerEventType.NewPriorityEvent) {
            eventCount.getAndIncrement()
        }
        // Triggers at ordinal 1 and 4 only sync once enough events have been counted
        val ordinal = trigger.ordinal
        if (ordinal != 1 && ordinal != 4) {
            syncEvents(trigger)
            return
        }
        // With a trigger count of 10, the ninth counted event does not sync and the tenth does; an
        // early return in syncEvents before the lock leaves the count untouched, so each later
        // event retries.
        if (eventCount.get() >= settings.currentConfig.runtime.analytics_events_trigger_count) {
            syncEvents(trigger)
        }
    }

    suspend fun initialize() {
        logger.logDebug("[AnalyticsEventsHandler][init]")
        // getAndSet makes repeated calls return here, so the Start sync and the timer happen once.
        if (initialized.getAndSet(true)) {
            return
        }
        sendingEnabled.set(true)
        runSuspending { syncEvents(TrackerEventType.Start) }
        startTimer()
    }

    suspend fun syncEvents(um1: TrackerEventType) {
        logger.logDebug("[AnalyticsEventsHandler][syncEvents] trigger=$um1")
        if (!initialized.get()) {
            logger.logDebug("[AnalyticsEventsHandler][syncEvents] Can't perform request before initialization")
            return
        }
        if (!sendingEnabled.get()) {
            logger.logDebug("[AnalyticsEventsHandler][syncEvents] Analytics sending was turned off")
            return
        }
        if (!networkMonitor.status.value.isConnected) {
            logger.logDebug("[AnalyticsEventsHandler][syncEvents] Connection is not available")
            return
        }
        if (!syncLock.tryLock()) {
            logger.logDebug("[AnalyticsEventsHandler][syncEvents] Previous sync in progress")
            return
        }
        try {
            // Reset only after the lock is taken, so triggers that bail out earlier keep
            // accumulating.
            eventCount.set(0)
            val batchSize = settings.currentConfig.runtime.analytics_batch_size
            val events = eventsRepository.getEvents(pendingEvents, batchSize)

            if (events.isEmpty()) {
                logger.logDebug("[AnalyticsEventsHandler][syncEvents] Events not found")
                return
            }

            // Config is in kilobytes, e.g. 512 becomes 524288 bytes.
            val maxBytes = settings.currentConfig.runtime.analytics_batch_max_kbytes * 1024L
            val batch = withContext(coroutineContexts.defaultDispatcher, SendEventsBatch(this, events, maxBytes))
            if (batch == null) {
                logger.logDebug("[AnalyticsEventsHandler][syncEvents] Batch is null")
                return
            }

            // Taken before sending so handleSuccess can subtract the request time from its
            // follow-up delay.
            val startTime = currentDuration.getValue()
            val result = eventsSender.sendEvents(batch)
            logger.logDebug("[AnalyticsEventsHandler][syncEvents] result=$result")
            when (result) {
                is SendSuccess -> handleSuccess(result, batch, startTime)
                is SendFailure -> handleFailure(result)
            }
        } finally {
            // Released in finally so an early return or exception cannot leave every later sync
            // skipped.
            syncLock.unlock()
        }
    }

    suspend fun handleSuccess(result: SendSuccess, batch: LoadParams, startTime: Duration) {
        // If removal fails, the sent events are kept in pendingEvents.
        val sentEvents = batch.networkList + batch.eventList
        val removed = eventsRepository.removeEvents(sentEvents)
        if (!removed) {
            pendingEvents.addAll(sentEvents)
        }
        // Batch size 100 gives a threshold of 300, while batch size 5000 is capped at 10000;
        // reaching it wipes storage.
        if (pendingEvents.size >= min(settings.currentConfig.runtime.analytics_batch_size * 3, 10000)) {
            resetStorage()
        }
        // SendDisabled is handled as a success first, so its events are still removed before
        // sending is turned off and no follow-up is scheduled.
        if (result is SendDisabled) {
            shutdownSender()
            return
        }
        // A full batch means more events are probably waiting to be sent
        val fullBatch = if (batch.sessionCount <= 0) {
            batch.networkList.size + batch.eventList.size == settings.currentConfig.runtime.analytics_batch_size
        } else {
            true
        }
        if (fullBatch) {
            val elapsed = timeDiffer.getDiff(startTime).inWholeMilliseconds
            // A 2.5 s delay setting gives 2500 ms; after an 800 ms request it waits 1700 ms, and a
            // slower request waits nothing.
            val delayMs = ((settings.currentConfig.runtime.analytics_batch_delay * 1000).roundToLong() - elapsed).coerceAtLeast(0L)
            if (delayMs > 0L) {
                delay(delayMs)
            }
        }
        runSuspending(block = SendEventsBatchCoroutine(this, fullBatch))
    }

    fun handleFailure(result: SendFailure) {
        LogUtil.log(logger, "AnalyticsEventsHandler", "handleFailure", throwable = result.error)
        // Network errors are only logged; other errors also go to the crash reporter.
        if (!isNetworkError(result.error)) {
            val reporter = crashReporter
            reporter.log("[AnalyticsEventsHandler][handleFailure]")
            reporter.reportException(result.error)
        }
    }

    suspend fun shutdownSender() {
        val eventsCount = eventsRepository.getEventsCount()
        logger.logDebug("[AnalyticsEventsHandler][shutdownSender] eventsCount=$eventsCount")
        // Reports how many events remain stored when sending stops.
        eventTracker.track("sk_analytics_off", value = eventsCount)
        sendingEnabled.set(false)
        logger.logDebug("[AnalyticsEventsHandler][stopTimer]")
        // Because sendingEnabled is now false, startTimer will not launch a replacement.
        timerJob?.cancel()
        timerJob = null
    }

    fun resetStorage() {
        // Clears every table of the analytics database, so the pending entries no longer refer to
        // stored rows and are dropped.
        analyticsDatabase.clearAllTables()
        val message = "[AnalyticsEventsHandler][resetStorage] not removed events count=${pendingEvents.size}"
        logger.logDebug(message)
        eventTracker.track("sk_exception", details = message)
        pendingEvents.clear()
    }

    fun startTimer() {
        // A timer starts only while initialized and enabled and when none exists.
        if (initialized.get() && sendingEnabled.get() && timerJob == null) {
            val interval = settings.currentConfig.runtime.analytics_timer_interval
            // A zero or negative interval leaves no timer, so syncing then depends only on
            // triggers.
            if (interval <= 0.0) {
                logger.logWarning("[AnalyticsEventsHandler][startTimer] invalid timer interval=$interval")
                return
            }
            logger.logDebug("[AnalyticsEventsHandler][startTimer] interval=$interval")
            timerJob = coroutineScope.launch(block = TimerCoroutine(interval, this))
        }
    }
}
