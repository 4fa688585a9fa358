package pellevan.saykit.core

import okio.Buffer

/** AndroidLogger prints only once enabled; any other logger always does. */
internal val Logger.isEnabled: Boolean get() = (this as? AndroidLogger)?.enabled ?: true

/** Prints a formatted line at debug level. */
internal fun Logger.print(message: String) = logDebug(message)

/** Builds an event (EventFactory, the implementation, makes it). */
internal fun EventFactoryApi.create(
    eventName: String,
    value1: Long,
    value2: Long,
    value3: Long,
    param1: String?,
    param2: String?,
    param3: String?,
    sessionId: String?,
    versionWithSegment: String?,
    timeSnapshot: pellevan.shared.platform.TimeSnapshot?,
    isPurgeEvent: Boolean,
): AnalyticsEventModel = (this as EventFactory).createEvent(
    eventName, value1, value2, value3, param1, param2, param3, sessionId, versionWithSegment, timeSnapshot, isPurgeEvent,
)

/** The batch's count and size writer, over the builder's event writer. */
internal val LoggerSource.varIntWriter: VarIntWriter get() = VarIntWriter(eventWriter as BinaryEventWriter)

/** The batch id maker, over the builder's cipher. */
internal val LoggerSource.batchIdFactory: BatchIdFactory get() = BatchIdFactory(serializer)

/** Where the builder reports failures. */
internal val LoggerSource.crashReporter: ErrorReporter get() = platform

/** Encodes one event; a failure is thrown to the caller (unlike writeEventSafely). */
internal fun AnalyticsBatchBuilder.writeEvent(sink: Buffer, event: AnalyticsEventModel) =
    (eventWriter as BinaryEventWriter).write(sink, event)
