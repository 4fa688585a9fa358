// A stand-in for the SDK's backend: the analytics events endpoint (event batches in, decoded events back out).
package standin.backend;

import com.github.luben.zstd.ZstdInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes the event batches of an app: {@code POST /events-v2/KEY?batch_id=ID&ln=N} with a zstd
 * stream as the body. The batch is decompressed, its length checked against ln and every event
 * decoded; a batch that fails any of this is refused with 400. Accepted batches are kept as
 * "analytics.batch" (a batch sent again, the same id with the same body, is taken without being kept
 * twice; the ids are the event rows' ids, so every install reuses them for other events) and
 * answered "ok". What the server holds for the app under {@code analytics/KEY/state} changes that:
 * "off" keeps the batch and answers "off" (analytics turned off for the app), "unavailable" keeps
 * nothing and answers 503 (the attempt is recorded as "analytics.refused"). {@link #events} reads back the decoded events of an app.
 *
 * <p>The batch: a byte 1, the event count, then each event as its length and its bytes. Numbers
 * are a tag byte (0: zero, 2: one byte, 4: two, 8: four, 16: eight) and the magnitude; texts are
 * a length and UTF-8; ids are a tag (0 and 1: the two zero ids, 2 to 5: 16 bytes of hex after
 * zero padding, lower/upper case with/without dashes, 254: a text, 255: none).
 */
public final class AnalyticsBackend {
    private AnalyticsBackend() {
    }

    /** POST https://analytics.example/events-v2/KEY?batch_id=ID&ln=N */
    static Response events(Request request) throws IOException {
        List<String> segments = request.segments();
        if (!"POST".equals(request.method) || segments.size() != 2) return Response.text(400, "POST /events-v2/KEY expected");
        String key = segments.get(1);
        String batchId = request.param("batch_id");
        String ln = request.param("ln");
        if (batchId == null || ln == null) return Response.text(400, "batch_id and ln are required");
        byte[] batch;
        try (InputStream in = new ZstdInputStream(new ByteArrayInputStream(request.body))) {
            batch = in.readAllBytes();
        } catch (IOException e) {
            return Response.text(400, "The body is not a zstd stream: " + e.getMessage());
        }
        if (!ln.equals(String.valueOf(batch.length))) {
            return Response.text(400, "ln=" + ln + " but the batch has " + batch.length + " bytes");
        }
        try {
            decode(batch);
        } catch (IOException | RuntimeException e) {
            return Response.text(400, "The batch cannot be decoded: " + e);
        }
        byte[] state = BackendServer.file("analytics/" + key + "/state");
        String answer = state == null ? "ok" : new String(state, StandardCharsets.UTF_8).trim();
        if (answer.equals("unavailable")) {
            BackendServer.record("analytics.refused", request);
            return Response.text(503, "unavailable");
        }
        boolean known = false;
        for (Request kept : BackendServer.received("analytics.batch")) {
            known |= kept.path.equals(request.path) && batchId.equals(kept.param("batch_id")) && Arrays.equals(kept.body, request.body);
        }
        if (!known) BackendServer.record("analytics.batch", request);
        return Response.text(200, answer.equals("off") ? "off" : "ok");
    }

    /** Every event of the batches kept for the app key, decoded, in the order they arrived. */
    public static List<Map<String, Object>> events(String key) {
        List<Map<String, Object>> events = new ArrayList<>();
        for (Request request : BackendServer.received("analytics.batch")) {
            if (!request.segments().get(1).equals(key)) continue;
            try (InputStream in = new ZstdInputStream(new ByteArrayInputStream(request.body))) {
                for (Map<String, Object> event : decode(in.readAllBytes())) {
                    event.put("batch_id", request.param("batch_id"));
                    events.add(event);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return events;
    }

    private static List<Map<String, Object>> decode(byte[] batch) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(batch));
        if (in.readUnsignedByte() != 1) throw new IOException("unknown batch version");
        long count = number(in);
        List<Map<String, Object>> events = new ArrayList<>();
        for (long i = 0; i < count; i++) {
            byte[] bytes = new byte[(int) number(in)];
            in.readFully(bytes);
            DataInputStream event = new DataInputStream(new ByteArrayInputStream(bytes));
            events.add(event(event));
            if (event.available() != 0) throw new IOException("event " + i + " has " + event.available() + " bytes left over");
        }
        if (in.available() != 0) throw new IOException(in.available() + " bytes after the last event");
        return events;
    }

    private static Map<String, Object> event(DataInputStream in) throws IOException {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("t", in.readInt() & 0xffffffffL);
        int quarters = in.readUnsignedByte();
        // Quarters of an hour east of UTC; west is stored as 100 plus the count.
        event.put("tz_minutes", (quarters >= 100 ? -(quarters - 100) : quarters) * 15);
        in.skipBytes(14);
        for (String name : new String[]{"sequence", "param1", "param2", "param3", "level", "scurrency", "hcurrency", "ptime", "saykit"}) {
            event.put(name, number(in));
        }
        event.put("app_session", id(in));
        event.put("device_id", id(in));
        event.put("idfa", id(in));
        for (String name : new String[]{"device_name", "device_os", "version", "session", "event", "tag", "extra", "extra2", "context"}) {
            event.put(name, text(in));
        }
        return event;
    }

    private static long number(DataInputStream in) throws IOException {
        int tag = in.readUnsignedByte();
        switch (tag) {
            case 0: return 0;
            case 2: return in.readUnsignedByte();
            case 4: return in.readUnsignedShort();
            case 8: return in.readInt() & 0xffffffffL;
            case 16: return in.readLong();
            default: throw new IOException("unknown number tag " + tag);
        }
    }

    private static String text(DataInputStream in) throws IOException {
        byte[] bytes = new byte[(int) number(in)];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static String id(DataInputStream in) throws IOException {
        int tag = in.readUnsignedByte();
        if (tag == 0) return "0000-0000";
        if (tag == 1) return "00000000-0000-0000-0000-000000000000";
        if (tag == 254) return text(in);
        if (tag == 255) return null;
        if (tag < 2 || tag > 5) throw new IOException("unknown id tag " + tag);
        boolean dashed = tag == 2 || tag == 4;
        in.skipBytes(dashed ? 19 : 15);
        byte[] bytes = new byte[16];
        in.readFully(bytes);
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            if (dashed && (i == 4 || i == 6 || i == 8 || i == 10)) hex.append('-');
            hex.append(String.format(tag >= 4 ? "%02X" : "%02x", bytes[i] & 0xff));
        }
        return hex.toString();
    }
}
