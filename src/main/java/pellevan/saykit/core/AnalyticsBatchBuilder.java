/*
 * Packs stored analytics events into one compressed binary batch whose uncompressed size stays
 * within a limit, and records which events went in, which failed and how many were left over. Each
 * entity's body is decrypted, parsed into an event model and written by the event writer into a
 * scratch buffer. An event too large even for a batch of its own is retried once, with its
 * non-empty extra fields replaced by a marker string. The batch is the version byte 1, a varint
 * event count, then each event as a varlong length followed by its bytes. Every collaborator comes
 * from the LoggerSource passed in, and failures are logged and reported rather than thrown.
 */
package pellevan.saykit.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import okio.Buffer;

import pellevan.saykit.feature.analytics.database.EventEntity;

public final class AnalyticsBatchBuilder implements AnalyticsDependencies, LoggerSource {
    /**
     * The source of every collaborator; the interface getters below only forward to it.
     */
    public final LoggerSource dependencies;

    @Override
    public final Logger getLogger() {
        return dependencies.getLogger();
    }

    // Packs as many events as fit into maxPayloadSize; events that cannot be decoded or encoded are reported as failed.
    public final LoadParams buildBatch(List<EventEntity> entities, long maxPayloadSize) {
        // Holds either the LoadParams or a Result.Failure. The outer catch also catches the
        // CancellationException rethrown from parsing, so this method returns null rather than
        // throwing.
        Object batchResult;
        try {
            // sizeStream is scratch space for measuring headers and prefixes, payloadStream
            // collects accepted events as length-prefixed records, and eventStream holds the
            // single event being written.
            Buffer sizeStream = new Buffer();
            Buffer payloadStream = new Buffer();
            Buffer eventStream = new Buffer();
            ArrayList<Integer> eventIds = new ArrayList<>(entities.size());
            ArrayList<Integer> failedIds = new ArrayList<>();
            for (EventEntity entity : entities) {
                // A null from decrypt marks the entity as failed without logging anything.
                AnalyticsCipher serializer = dependencies.getSerializer();
                byte[] body = entity.getBody();
                String raw = serializer.decrypt(body);
                if (raw == null) {
                    failedIds.add(Integer.valueOf(entity.getId()));
                    continue;
                }
                Object parseResult;
                try {
                    // Parse errors become a failure result, while cancellation is rethrown to the
                    // outer catch.
                    parseResult = ((EventFactory) dependencies.getDeserializer()).parseEvent(raw);
                } catch (CancellationException e) {
                    throw e;
                } catch (Throwable e) {
                    parseResult = ResultKt.createFailure(e);
                }
                Throwable parseError = parseResult instanceof Result.Failure ? ((Result.Failure) parseResult).exception : null;
                if (parseError != null) {
                    LogUtil.logError(dependencies.getLogger(), "AnalyticsBatchBuilder", "build", null, parseError);
                    dependencies.getPlatform().reportException(parseError);
                    failedIds.add(Integer.valueOf(entity.getId()));
                    continue;
                }
                // The failure case was handled above, so this only unwraps the parsed event.
                ResultKt.throwOnFailure(parseResult);
                AnalyticsEventModel event = (AnalyticsEventModel) parseResult;
                // Cleared before each write, so the buffer's size is exactly this event's encoded
                // size.
                eventStream.clear();
                if (!writeEventSafely(eventStream, event)) {
                    failedIds.add(Integer.valueOf(entity.getId()));
                    continue;
                }
                long eventSize = eventStream.size();
                sizeStream.clear();
                ((BinaryEventWriter) dependencies.getEventWriter()).writeVarLong(sizeStream, eventSize);
                long sizeBytes = sizeStream.size();
                // The header is sized as if this event were accepted, with the version byte plus a
                // varint of the count that includes it. A count that needs one more varint byte is
                // therefore already counted.
                int batchSize = eventIds.size() + 1;
                sizeStream.clear();
                sizeStream.writeByte(1);
                BinaryEventWriter.writeVarInt(sizeStream, batchSize);
                long headerSize = sizeStream.size();
                // Checks whether the event fits even with an empty payload, and tries truncation
                // only if it does not. For example, with a limit of 1000, a header of 2 and a
                // prefix of 2, a 1200-byte event gives 1204 > 1000, so truncation runs.
                if (headerSize + sizeBytes + eventSize > maxPayloadSize) {
                    LogUtil.log(dependencies.getLogger(), "AnalyticsBatchBuilder", "build", "Trying to truncate event " + entity.getId(), null);
                    String extra = event.getExtra();
                    // A non-empty extra becomes null so the marker string replaces it below; an
                    // empty extra is kept as it is.
                    if (extra.length() != 0) {
                        extra = null;
                    }
                    String field01 = extra == null ? "SK_FIELD_SIZE_LIMIT_EXCEEDED" : extra;
                    String extra2 = event.getExtra2();
                    if (extra2.length() != 0) {
                        extra2 = null;
                    }
                    // Copies every field unchanged except the two extra fields.
                    AnalyticsEventModel replacement = event.copy(event.getDeviceId(), event.getDeviceName(), event.getDeviceOs(), event.getIdfa(), event.getSaykit(), event.getSequence(), event.getSession(), event.getAppSession(), event.getFormattedTime(), event.getTimeMillis(), event.getTimezoneOffsetMillis(), event.getVersion(), event.getEvent(), event.getParam1(), event.getParam2(), event.getParam3(), field01, extra2 == null ? "SK_FIELD_SIZE_LIMIT_EXCEEDED" : extra2, event.getTag(), event.getCurrencyHard(), event.getCurrencySoft(), event.getLevel(), event.getPtime(), event.getContext());
                    eventStream.clear();
                    // A truncated event that fails to write is marked as failed. One that writes
                    // but is still too large reaches the check below and ends the batch.
                    if (!writeEventSafely(eventStream, replacement)) {
                        failedIds.add(Integer.valueOf(entity.getId()));
                        continue;
                    }
                    eventSize = eventStream.size();
                    sizeStream.clear();
                    ((BinaryEventWriter) dependencies.getEventWriter()).writeVarLong(sizeStream, eventSize);
                    sizeBytes = sizeStream.size();
                }
                // Stops at the first event that does not fit after the payload gathered so far.
                // That entity and all later ones count as skipped, not failed. For example, with a
                // limit of 1000, a header of 2, a payload of 900, a prefix of 2 and a 150-byte
                // event, 1054 > 1000, so the loop breaks.
                if (headerSize + payloadStream.size() + sizeBytes + eventSize > maxPayloadSize) {
                    break;
                }
                ((BinaryEventWriter) dependencies.getEventWriter()).writeVarLong(payloadStream, eventSize);
                payloadStream.write(eventStream, eventSize);
                eventIds.add(Integer.valueOf(entity.getId()));
            }
            sizeStream.clear();
            Buffer batch = new Buffer();
            int eventCount = eventIds.size();
            // The final header uses the accepted count, which equals the count the last accepted
            // event was checked with. The uncompressed batch therefore matches that event's
            // passing check and stays within maxPayloadSize.
            batch.writeByte(1);
            BinaryEventWriter.writeVarInt(batch, eventCount);
            batch.write(payloadStream, payloadStream.size());
            // The uncompressed size, reported alongside the compressed payload.
            long originalSize = batch.size();
            Buffer payload = dependencies.getCompressor().compress(batch);
            // The id string covers every entity passed in, including failed and skipped ones.
            String ids = joinIds(entities);
            // The entities that were neither accepted nor failed, which are the ones after the
            // break.
            int skipped = entities.size() - eventIds.size() - failedIds.size();
            batchResult = new LoadParams(ids, payload, originalSize, eventIds, failedIds, skipped);
        } catch (Throwable e) {
            batchResult = ResultKt.createFailure(e);
        }
        // Any failure is logged and reported to the platform, and the method then returns null.
        Throwable exception = batchResult instanceof Result.Failure ? ((Result.Failure) batchResult).exception : null;
        if (exception != null) {
            LogUtil.logError(dependencies.getLogger(), "AnalyticsBatchBuilder", "build", null, exception);
            dependencies.getPlatform().reportException(exception);
        }
        return (LoadParams) (batchResult instanceof Result.Failure ? null : batchResult);
    }

    /**
     * Returns false, after logging and reporting, if the writer throws. The buffer may then hold
     * partial bytes, which buildBatch clears before its next write.
     */
    public final boolean writeEventSafely(Buffer outputStream, AnalyticsEventModel event) {
        Object writeResult;
        try {
            ((BinaryEventWriter) dependencies.getEventWriter()).write(outputStream, event);
            writeResult = Unit.INSTANCE;
        } catch (Throwable e) {
            writeResult = ResultKt.createFailure(e);
        }
        Throwable exception = writeResult instanceof Result.Failure ? ((Result.Failure) writeResult).exception : null;
        if (exception != null) {
            LogUtil.logError(dependencies.getLogger(), "AnalyticsBatchBuilder", "writeEventSafely", null, exception);
            dependencies.getPlatform().reportException(exception);
        }
        return !(writeResult instanceof Result.Failure);
    }

    public final String joinIds(List<EventEntity> batch) {
        // Sorting with EventTimeComparator makes the id order follow that comparator rather than
        // the list order.
        Iterable sorted = CollectionsKt.sortedWith(batch, new EventTimeComparator());
        ArrayList<Integer> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
        for (EventEntity item : (Iterable<EventEntity>) sorted) {
            ids.add(Integer.valueOf(item.getId()));
        }
        AnalyticsCipher cipher = dependencies.getSerializer();
        // A limit of -1 disables truncation, so every id is joined with commas before sha256Hex is
        // applied.
        return cipher.sha256Hex(CollectionsKt.joinToString(ids, ",", "", "", -1, "...", null));
    }

    public AnalyticsBatchBuilder(LoggerSource dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final Compressor getCompressor() {
        return dependencies.getCompressor();
    }

    @Override
    public final AnalyticsCipher getSerializer() {
        return dependencies.getSerializer();
    }

    @Override
    public final EventFactoryApi getDeserializer() {
        return dependencies.getDeserializer();
    }

    @Override
    public final EventWriter getEventWriter() {
        return dependencies.getEventWriter();
    }

    @Override
    public final ErrorReporter getPlatform() {
        return dependencies.getPlatform();
    }

    @Override
    public final AnalyticsComponent getAnalyticsComponent() {
        return dependencies.getAnalyticsComponent();
    }
}
