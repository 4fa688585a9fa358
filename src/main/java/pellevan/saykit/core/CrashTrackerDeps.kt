package pellevan.saykit.core

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import pellevan.shared.common.DateTimeFormatter
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.TimeSnapshot
import kotlin.time.Duration

/**
 * What CrashTracker takes: the uncaught-exception handler it installs (remoteSettings), the session
 * (config) and launch (clock) ids a crash carries, the preferences its cache lives in, the clock,
 * the log, the error reports (sessionTracker) and the analytics events the crash goes to (eventSink).
 */
internal interface CrashTrackerDeps {
    val logger: Logger
    val remoteSettings: UncaughtCrashHandler
    val scope: CoroutineScope
    val currentDuration: CurrentDuration
    val config: SessionIdProvider
    val clock: AppSessionSource
    val preferences: SharedPreferences
    val sessionTracker: ErrorReporter
    val dateTimeFormatter: DateTimeFormatter
    val eventSink: EventLogger
}

/** The process's uncaught-exception handler: each crash goes to onCrash, then to the handler installed before. */
internal class UncaughtCrashHandler {
    fun install(onCrash: (Throwable) -> Unit) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            try {
                onCrash(error)
            } finally {
                previous?.uncaughtException(thread, error)
            }
        }
    }
}

/** The launch's id. */
internal val AppSessionSource.appSessionId: String get() = version

/** The crash's time as older caches wrote it (formatted). */
internal val CrashEventPayload.time: String? get() = timeOld

/** A formatted time that may be absent: absent fails as unparseable text does. */
internal fun DateTimeFormatter.parseDateTime(formatted: String?): Duration = parseDateTime(requireNotNull(formatted))

/**
 * An analytics event of a crash: the message and stack trace as its texts, with the session and
 * launch it happened in and its time (now when null); sendImmediately puts it before the batch.
 */
internal fun EventLogger.logEvent(
    name: String,
    sendImmediately: Boolean,
    message: String?,
    stackTrace: String?,
    sessionId: String?,
    appSessionId: String?,
    snapshot: TimeSnapshot?,
) = EventLogger.logEvent(this, name, LogLevel.System, sendImmediately, sessionId, appSessionId, snapshot, 0L, 0L, 0L, message, stackTrace, null, 0)
