/*
 * Keeps analytics event payloads encrypted in a database through the events DAO, taking every
 * dependency by delegation from the container. Payloads added before init finishes wait in an
 * in-memory queue. Init runs any pending migration and the startup tasks, marks the storage ready,
 * then stores the queued payloads. Reads ask for the newest events in one query and, when that
 * fails, fall back to reading ids first and then each row alone, with a body too big for one read
 * fetched in chunks. Failures other than cancellation are logged and reported, and turn into empty
 * or false results.
 */
package pellevan.saykit.core

import android.database.sqlite.SQLiteBlobTooBigException
import kotlinx.coroutines.withContext
import pellevan.saykit.feature.analytics.database.EventEntity
import pellevan.shared.util.throwIfCancel
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import okio.Buffer

class AnalyticsStorage(
    container: AnalyticsStorageDependencies,
) : AnalyticsEventStorage, AnalyticsStorageDependencies by container {
    /**
     * Set only at the end of init; until then addEvent queues payloads instead of writing them.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Holds payloads received before init completes, drained in arrival order once initialized is
     * set.
     */
    private val pendingEvents = ConcurrentLinkedQueue<String>()
    val eventsDao = container.database.eventsDao()

    suspend fun init() {
        logger.logDebug("[AnalyticsStorage][init]")
        // A call after a finished init returns here without migrating or re-running the tasks.
        if (initialized.get()) return

        // Migration runs first, on the caller's context, before the startup tasks run on the
        // default context.
        storageOpener.migrateIfNeeded()
        withContext(coroutineContexts.default) {
            sequenceOf(
                OptimizeStorageLambda(this@AnalyticsStorage),
            ).forEach { task ->
                runCatching {
                    // A failing task is logged and skipped so later tasks and init still finish;
                    // cancellation still propagates through throwIfCancel.
                    task()
                }.getOrElse { throwable ->
                    throwable.throwIfCancel()
                    logger.logException("[AnalyticsStorage][init] Task=${task.debugName} threw an exception. Skipping to the next one", throwable)
                }
            }
        }
        initialized.set(true)
        // Drains the queue only after initialized is true, so each queued payload goes through the
        // encrypt-and-insert path below instead of back into the queue.
        generateSequence { pendingEvents.poll() }.forEach { addEvent(it) }
    }

    override suspend fun addEvent(payload: String) {
        logger.logDebug("[AnalyticsStorage][addEvent] payload=$payload]")

        if (!initialized.get()) {
            pendingEvents.add(payload)
            return
        }

        // A null from encrypt means no entity is built; the timestamp is the current duration in
        // whole milliseconds.
        val encrypted = eventStore.encrypt(payload)?.let { data ->
            EventEntity(
                body = data,
                timestamp = currentDuration.getValue().inWholeMilliseconds,
            )
        }

        if (encrypted == null) {
            logger.logWarning("[AnalyticsStorage][addEvent] Can't create entity for event=$payload")
            return
        }

        withContext(coroutineContexts.default) {
            eventsDao.insertEvent(encrypted)
        }
    }

    override suspend fun removeEvents(eventIds: List<Int>) = when {
        eventIds.isEmpty() -> {
            logger.logDebug("[AnalyticsStorage][removeEvents] No events to remove")
            false
        }

        else -> {
            // Any failure in the removal task apart from cancellation is logged, reported to the
            // platform logger and turned into false.
            runCatching {
                withContext(coroutineContexts.default) {
                    RemoveEventsLambda(this@AnalyticsStorage, eventIds)()
                }
            }.getOrElse { throwable ->
                throwable.throwIfCancel()
                logger.logException("[AnalyticsStorage][removeEvents] Can't remove events", throwable)
                with(platformLogger) {
                    log("[AnalyticsStorage][removeEvents] Can't remove events")
                    reportException(throwable)
                }
                false
            }
        }
    }

    /**
     * The newest count events, leaving out excludedIds. When they cannot be read in one query (a
     * body too big for one read, for instance), they are read one by one instead.
     */
    override suspend fun getEvents(excludedIds: List<Int>, count: Int): List<EventEntity> = try {
        when {
            excludedIds.isEmpty() -> eventsDao.getLatestEvents(count)
            else -> eventsDao.getLatestEventsWithExclusions(count, excludedIds)
        }
    } catch (t: Throwable) {
        // Cancellation is rethrown; any other failure sends the read to the per-id fallback with
        // the same count and exclusions.
        t.throwIfCancel()
        logger.logException("[AnalyticsStorage][getEvents] Can't fetch events at once. Count=$count", t)
        fetchEventsIndividually(count, excludedIds)
    }

    override suspend fun getEventsCount(): Int = eventsDao.getEventsCount()

    suspend fun fetchEventsIndividually(
        count: Int,
        excludedIds: List<Int>
    ): List<EventEntity> {
        // Only ids are fetched here; if this also fails, the fallback returns an empty list.
        val eventIds = try {
            logger.logDebug("[AnalyticsStorage] Fallback: Fetching event IDs. Count=$count, ExcludedIds=${excludedIds.joinToString(",")}")
            when {
                excludedIds.isEmpty() -> eventsDao.getLatestEventIds(count)
                else -> eventsDao.getLatestEventIdsWithExclusions(count, excludedIds)
            }
        } catch (t: Throwable) {
            t.throwIfCancel()
            logError("[AnalyticsStorage][fetchEventsIndividually] Fallback: Error fetching event IDs. Count=$count, ExcludedIdsCount=${excludedIds.size}", t)
            return emptyList()
        }

        if (eventIds.isEmpty()) {
            logger.logDebug("[AnalyticsStorage][fetchEventsIndividually] Fallback: No event IDs found or fetched to process individually.")
            return emptyList()
        }

        val events = ArrayList<EventEntity>()
        logger.logDebug("[AnalyticsStorage] Fallback: Fetching ${eventIds.size} events individually.")
        for (eventId in eventIds) {
            var result = try {
                // Each event is read on its own so one unreadable row does not lose the others;
                // CancellationException is rethrown rather than wrapped in a Result.
                Result.success(eventsDao.getEventById(eventId))
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                Result.failure(t)
            }

            // Only this exception type triggers the chunked read, and its outcome, success or
            // failure, replaces the first result.
            if (result.exceptionOrNull() is SQLiteBlobTooBigException) {
                val message = "[AnalyticsStorage][fetchEventsIndividually] Fallback: Event has a too big body ID=$eventId. Switching to read it in chunks."
                logError(message, result.exceptionOrNull()!!)
                result = try {
                    Result.success(readEventInChunks(eventId))
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Throwable) {
                    Result.failure(t)
                }
            }

            // A missing row is skipped. Any other failure is logged and that event is skipped.
            if (result.isSuccess) {
                val event = result.getOrThrow()
                if (event != null) {
                    events.add(event)
                } else {
                    logger.logWarning("[AnalyticsStorage][fetchEventsIndividually] Fallback: Event with ID $eventId not found.")
                }
            } else {
                logError("[AnalyticsStorage][fetchEventsIndividually] Fallback: Error while fetch event with ID=$eventId. Skipping for now", result.exceptionOrNull()!!)
                continue
            }
        }
        return events
    }

    private suspend fun readEventInChunks(id: Int): EventEntity? {
        logger.logDebug("[AnalyticsStorage] Fallback: Reading too big event. ID=$id")

        // A missing row gives null, which the caller logs as not found.
        val noBodyEvent = eventsDao.getNoBodyEvent(id) ?: return null
        val body = Buffer()

        val fullBodySize = eventsDao.getEventBodySize(id).toLong()
        // Offsets start at 1, and the loop runs while the offset is at most fullBodySize.
        var currentOffset = 1L
        // Reads the body in chunks of at most 1 MiB
        while (currentOffset <= fullBodySize) {
            // For a 2,500,000-byte body, the requests start at offsets 1, 1,048,577 and 2,097,153,
            // asking for 1,048,576, 1,048,576 and 402,848 bytes, which add up to the full size.
            val requestCount = 1_048_576L.coerceAtMost(fullBodySize - currentOffset + 1)
            val dataChunk = eventsDao.getEventBodyChunk(id, currentOffset, requestCount)

            body.write(dataChunk)

            // Advances by the bytes actually returned, not by requestCount.
            currentOffset += dataChunk.size
        }
        return EventEntity(
            id = noBodyEvent.id,
            body = body.readByteArray(),
            timestamp = noBodyEvent.epochSec,
        )
    }

    /**
     * Sends one failure to three places: the local logger, the error reporter as an sk_exception
     * event with the message as action and the throwable's message as label, and the platform
     * logger.
     */
    override fun logError(message: String, throwable: Throwable) {
        logger.logException(message, throwable)

        errorReporter.logEvent(
            category = "sk_exception",
            action = message,
            label = throwable.message
        )
        with(platformLogger) {
            log(message)
            reportException(throwable)
        }
    }
}
