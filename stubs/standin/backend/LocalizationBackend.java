// A stand-in for the SDK's backend: the localizations of each app.
package standin.backend;

import com.github.luben.zstd.ZstdOutputStream;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Serves the localizations it holds for an app key, one file per language:
 * {@code localization/KEY/LANGUAGE.json}, a JSON object of texts by key. Requests are recorded as
 * "localization.request".
 */
final class LocalizationBackend {
    private static final int ZSTD = 3;

    private LocalizationBackend() {
    }

    /**
     * POST https://app.example/localization/KEY with {"lng": L, "hash": {LANGUAGE: HASH, ...}, ...}:
     * the languages asked for (those in "hash" and L) that are held and whose text changed (their
     * hash, the first 8 hex digits of the file's SHA-1, differs from the one sent). The answer is
     * the SDK's binary layout: a byte 1 (0 and nothing else when no language is sent), the
     * compression code (3, zstd), the block of keys, then per language its code (a length byte and
     * the bytes), the block of its texts in key order ("" where it has none) and its 8-character
     * hash. A block is an int length and that many compressed bytes of strings, each an unsigned
     * 16-bit length and UTF-8 bytes; every int is big-endian.
     */
    static Response localization(Request request) throws IOException {
        BackendServer.record("localization.request", request);
        List<String> segments = request.segments();
        if (segments.size() != 2) return Response.text(400, "localization/KEY expected");
        String appKey = segments.get(1);
        JsonObject body = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject hashes = body.has("hash") ? body.getAsJsonObject("hash") : new JsonObject();
        Set<String> asked = new LinkedHashSet<>(hashes.keySet());
        if (body.has("lng")) asked.add(body.get("lng").getAsString());

        Map<String, Map<String, String>> languages = new LinkedHashMap<>();
        Map<String, String> languageHashes = new LinkedHashMap<>();
        Set<String> keys = new TreeSet<>();
        for (String language : asked) {
            byte[] file = BackendServer.file("localization/" + appKey + "/" + language + ".json");
            if (file == null) continue;
            String hash = hash(file);
            JsonElement sent = hashes.get(language);
            if (sent != null && !sent.isJsonNull() && hash.equals(sent.getAsString())) continue;
            Map<String, String> texts = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(file, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                texts.put(e.getKey(), e.getValue().getAsString());
            }
            keys.addAll(texts.keySet());
            languages.put(language, texts);
            languageHashes.put(language, hash);
        }
        if (languages.isEmpty()) return Response.ok(new byte[]{0}, "application/octet-stream");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeInt(ZSTD);
        block(out, new ArrayList<>(keys));
        for (Map.Entry<String, Map<String, String>> language : languages.entrySet()) {
            byte[] code = language.getKey().getBytes(StandardCharsets.UTF_8);
            out.writeByte(code.length);
            out.write(code);
            List<String> texts = new ArrayList<>();
            for (String key : keys) texts.add(language.getValue().getOrDefault(key, ""));
            block(out, texts);
            out.write(languageHashes.get(language.getKey()).getBytes(StandardCharsets.UTF_8));
        }
        out.flush();
        return Response.ok(bytes.toByteArray(), "application/octet-stream");
    }

    private static void block(DataOutputStream out, List<String> strings) throws IOException {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(plain);
        for (String s : strings) {
            byte[] utf8 = s.getBytes(StandardCharsets.UTF_8);
            data.writeShort(utf8.length);
            data.write(utf8);
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (ZstdOutputStream zstd = new ZstdOutputStream(compressed)) {
            zstd.write(plain.toByteArray());
        }
        out.writeInt(compressed.size());
        out.write(compressed.toByteArray());
    }

    private static String hash(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) hex.append(String.format("%02x", b));
            return hex.substring(0, 8);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
