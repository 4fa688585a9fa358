/*
 * Factory for a JsParamsParser that turns a flat JSON object string into a map from string keys to
 * string values. Keys keep the order they have in the JSON text. Any parse problem yields null
 * instead of an exception.
 */
package pellevan.saypromo.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public abstract class JsParamsParserKt {
    public static final JsParamsParser JsParamsParser() {
        return new JsParamsParser() {
            @Override
            public Map toMap(String json) {
                Object obj = null;
                try {
                    // Input that is not a JSON object, such as an array or malformed text, throws
                    // here and ends in the catch below.
                    Iterable entrySet = JsonParser.parseString(json).getAsJsonObject().entrySet();
                    // Capacity is sized from the entry count with a floor of 16, so even a
                    // three-entry object gets 16.
                    int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entrySet, 10)), 16);
                    Map map = new LinkedHashMap<>(capacity);
                    for (Map.Entry entry : (Iterable<Map.Entry>) entrySet) {
                        String key = (String) entry.getKey();
                        JsonElement value = (JsonElement) entry.getValue();
                        // A JSON null value is stored as null; otherwise the value's string form
                        // is stored.
                        Pair pair = TuplesKt.to(key, value.isJsonNull() ? null : value.getAsString());
                        // Numbers and booleans are stored as text, so 42 becomes "42". A nested
                        // object makes getAsString throw, so the whole result is null rather than
                        // a partial map.
                        map.put(pair.getFirst(), pair.getSecond());
                    }
                    obj = map;
                } catch (Throwable error) {
                    // A failure leaves obj null, so callers must handle a null map.
                }
                return (Map) obj;
            }
        };
    }
}
