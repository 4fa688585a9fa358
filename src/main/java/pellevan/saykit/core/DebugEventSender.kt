/*
 * Takes the stored ad response for one competition key out of the analytics repo, wraps its body
 * in a single debug event and sends it as a one-event analytics batch. The response is removed
 * under the repo mutex, so only the first send for a key gets it. A missing response or body is
 * logged and ends the call. The batch is built in a buffer, compressed and given a random id.
 * Build failures are logged and reported instead of thrown.
 */
package pellevan.saykit.core

import java.util.UUID

import kotlin.time.Duration
import kotlinx.coroutines.sync.withLock
import okio.Buffer

class DebugEventSender(
    private val analytics: AdAnalyticsRepo,
    private val competitionKey: String,
    private val prepareDuration: Duration?,
    private val showDuration: Int?,
    private val format: String?,
) {
    suspend fun send() {
        // Removing under the lock consumes the response: a second send for the same key finds
        // nothing and only logs.
        val bytes = analytics.mutex.withLock { analytics.responses.remove(competitionKey) }
        if (bytes == null) {
            val logger = analytics.app.logger
            if (logger.isEnabled) {
                logger.print(LogUtil.format("Debug8", "sendEvent", "response not found ($competitionKey)"))
            }
            return
        }
        val body = bytes.body
        if (body == null) {
            val logger = analytics.app.logger
            if (logger.isEnabled) {
                logger.print(LogUtil.format("Debug8", "sendEvent", "body is null ($competitionKey)"))
            }
            return
        }

        LogUtil.log(
            analytics.app.logger,
            "Debug8",
            "sendEvent",
            "result: ${body.size}b $competitionKey",
        )
        val eventFactory = analytics.app.eventFactory
        // Missing durations become 0: the prepare duration is taken in whole milliseconds and the
        // show duration is widened to Long.
        val placement = prepareDuration?.inWholeMilliseconds ?: 0L
        val data = analytics.app.base64Manager.encode(body)
        val event = eventFactory.create(
            "debug_8",
            placement,
            showDuration?.toLong() ?: 0L,
            0L,
            format,
            data,
            null,
            null,
            null,
            null,
            true,
        )
        val batchBuilder = analytics.app.batchBuilder
        val result = runCatching {
            // Header byte and event count, then the length-prefixed event
            val batch = Buffer()
            val varIntWriter = batchBuilder.dependencies.varIntWriter
            batch.writeByte(1)
            varIntWriter.writeInt(batch, 1)
            val eventBuffer = Buffer()
            batchBuilder.writeEvent(eventBuffer, event)
            batchBuilder.dependencies.varIntWriter.writeLong(batch, eventBuffer.size)
            batch.write(eventBuffer, eventBuffer.size)
            // The size is taken before compression, so the batch records the uncompressed length.
            val size = batch.size
            val compressed = batchBuilder.dependencies.compressor.compress(batch)
            val batchIdFactory = batchBuilder.dependencies.batchIdFactory
            val uuid = UUID.randomUUID().toString()
            val id = batchIdFactory.create(uuid)
            AnalyticsBatch(id, compressed, size, listOf(0), emptyList(), 0)
        }
        // A failure anywhere in building is logged and sent to the crash reporter; request is then
        // null and nothing is sent.
        result.exceptionOrNull()?.let { e ->
            LogUtil.logError(batchBuilder.dependencies.logger, "AnalyticsBatchBuilder", "build", throwable = e)
            batchBuilder.dependencies.crashReporter.report(e)
        }
        val request = result.getOrNull()
        if (request != null) {
            analytics.app.analyticsEventsSender.sendEvents(request)
        }
    }
}

/** Sends a failure to the crash reporter. */
private fun ErrorReporter.report(e: Throwable) = reportException(e)
