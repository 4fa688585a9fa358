/*
 * Records crashes passed in through remoteSettings and reports each one as a "crash" event. Until
 * activate runs, crashes are appended to a JSON list in preferences under "saykit_crashes".
 * activate then replays that list once and deletes it. A single mutex serialises appending and
 * replaying, so an append cannot interleave with a read-send-clear pass.
 */
package pellevan.saykit.core

import androidx.core.content.edit
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pellevan.shared.platform.TimeSnapshot
import java.util.concurrent.atomic.AtomicBoolean

internal class CrashTracker(dependencies: CrashTrackerDeps) : CrashTrackerComponent, CrashTrackerDeps by dependencies {
    /**
     * Set once by activate. reportCrash reads it to choose between sending now and caching for
     * later.
     */
    private val activated = AtomicBoolean(false)
    /**
     * Guards the preferences list so that cacheCrashEvent's read-modify-write and
     * syncCachedCrashes' read-send-clear never run at the same time.
     */
    private val mutex = Mutex()

    /**
     * Hands reportCrash to remoteSettings.install. Crashes it reports before activate are cached
     * rather than sent.
     */
    fun installHandler() {
        logger.logDebug("[CrashTracker][init]")
        remoteSettings.install { reportCrash(it) }
    }

    fun activate() {
        logger.logDebug("[CrashTracker][activate]")

        // getAndSet makes activation one-shot: only the first call launches the replay, and later
        // calls return here.
        if (activated.getAndSet(true)) {
            return
        }

        scope.launch {
            syncCachedCrashes()
        }
    }

    private fun reportCrash(throwable: Throwable) {
        logger.logException("[CrashTracker]", throwable)

        // Message and stack trace are cut to 3000 characters
        val localizedMessage = throwable.localizedMessage
        // A null message becomes an empty string. Longer text keeps only its first 3000
        // characters, so a 4500-character message is cut to 3000. The stack trace below is cut the
        // same way.
        val message = if (localizedMessage == null) {
            ""
        } else if (localizedMessage.length > 3000) {
            localizedMessage.substring(0, 3000)
        } else {
            localizedMessage
        }
        val fullStacktrace = throwable.stackTraceToString()
        val stacktrace = if (fullStacktrace.length > 3000) fullStacktrace.substring(0, 3000) else fullStacktrace
        // Taken before any coroutine launches, so a cached crash carries the time it was reported,
        // not the time the cache write runs.
        val snapshot = currentDuration.getSnapshot()

        if (activated.get()) {
            // Direct sends pass no snapshot or session ids. Only crashes replayed from the cache
            // carry their own.
            sendCrashReport(message, stacktrace, null, null, null)
        } else {
            scope.launch {
                cacheCrashEvent(message, stacktrace, snapshot)
            }
        }
    }

    internal suspend fun cacheCrashEvent(message: String, stacktrace: String, snapshot: TimeSnapshot) {
        mutex.withLock {
            try {
                // Session ids are read when the entry is written, so a later replay reports the
                // values current at crash time rather than at replay time.
                val crashEventPayload = CrashEventPayload(
                    session = config.refreshSessionId(),
                    appSession = clock.appSessionId,
                    message = message,
                    stackTrace = stacktrace,
                    timestamp = snapshot.time,
                    timeZoneOffset = snapshot.timeZoneOffset,
                )

                val crashes = getCachedCrashes().toMutableList()
                crashes.add(crashEventPayload)
                // Keeps only the newest 10 entries: with 10 already stored, adding one makes 11,
                // and the oldest at index 0 is dropped.
                while (crashes.size > 10) {
                    crashes.removeAt(0)
                }

                val json = JsonUtils.toJson(crashes, object : TypeToken<List<CrashEventPayload>>() {}.type)
                preferences.edit {
                    putString("saykit_crashes", json)
                }

            } catch (e: Throwable) {
                logger.logException("[CrashTracker][cacheCrashEvent]", e)
                sessionTracker.reportException(e)
            }
        }
    }

    private fun clearCachedCrashes() {
        try {
            preferences.edit {
                remove("saykit_crashes")
            }
        } catch (e: Exception) {
            logger.logException("[CrashTracker][clearCachedCrashes]", e)
            sessionTracker.reportException(e)
        }
    }

    private fun getCachedCrashes(): List<CrashEventPayload> {
        try {
            // A missing key yields an empty list. Unreadable JSON also yields an empty list after
            // the error is reported.
            val json = preferences.getString("saykit_crashes", null) ?: return emptyList()
            return JsonUtils.fromJson(json, object : TypeToken<List<CrashEventPayload>>() {}.type) as List<CrashEventPayload>
        } catch (e: Throwable) {
            logger.logException("[CrashTracker][getCachedCrashes]", e)
            sessionTracker.reportException(e)
            return emptyList()
        }
    }

    internal suspend fun syncCachedCrashes() {
        mutex.withLock {
            val crashes = getCachedCrashes()
            if (crashes.isEmpty()) {
                return@withLock
            }
            for (crash in crashes) {
                logger.logDebug("[CrashTracker][syncCachedEvent] crash=$crash")

                // A stored timestamp and offset are preferred. An entry with only a time string is
                // parsed with dateTimeFormatter and paired with the current offset. If neither
                // works, the snapshot is null.
                val snapshot = if (crash.timestamp != null && crash.timeZoneOffset != null) {
                    TimeSnapshot(crash.timestamp, crash.timeZoneOffset)
                } else if (crash.time != null) {
                    runCatching { dateTimeFormatter.parseDateTime(crash.time) }.getOrNull()?.let { time ->
                        val timeZoneOffset = currentDuration.getSnapshot().timeZoneOffset
                        TimeSnapshot(time, timeZoneOffset)
                    }
                } else {
                    null
                }

                sendCrashReport(crash.message, crash.stackTrace, snapshot, crash.session, crash.appSession)
            }

            // Runs even when sends fail, since sendCrashReport swallows its own errors. Each
            // cached entry is tried once per replay and then removed.
            clearCachedCrashes()
        }
    }

    fun sendCrashReport(
        message: String?,
        stacktrace: String?,
        snapshot: TimeSnapshot?,
        session: String?,
        appSession: String?,
    ) {
        try {
            eventSink.logEvent(
                name = "crash",
                sendImmediately = true,
                message = message,
                stackTrace = stacktrace,
                sessionId = session,
                appSessionId = appSession,
                snapshot = snapshot,
            )
        } catch (e: Throwable) {
            // The nested catch keeps a failure in logging or reporting from escaping the crash
            // path.
            try {
                logger.logException("[CrashTracker]", e)
                sessionTracker.reportException(e)
            } catch (e2: Throwable) {}
        }
    }

}
