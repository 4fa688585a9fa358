package pellevan.saypromo.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import oe.B_2;
import oe.u_2;
import oe.w_2;
import oe.x_2;

import pe.T_2;

public abstract class JsParamsParserKt {
    /**
     * Turns a JSON string into a string-keyed map. Any exception while parsing or converting
     * yields null instead of propagating.
     */
    public static final JsParamsParser JsParamsParser() {
        return new JsParamsParser() {
            @Override
            public Map toMap(String json) {
                Object obj = null;
                Object result;
                try {
                    w_2.a_2 companion = w_2.c;
                    Iterable entrySet = JsonParser.parseString(json).f().entrySet();
                    int capacity = Ie.m_2.e(T_2.e(pe.w_2.w(entrySet, 10)), 16);
                    // LinkedHashMap keeps keys in the order they appear in the JSON. The capacity
                    // is pre-sized from the entry count.
                    Map map = new LinkedHashMap<>(capacity);
                    for (Map.Entry entry : (Iterable<Map.Entry>) entrySet) {
                        String key = (String) entry.getKey();
                        JsonElement value = (JsonElement) entry.getValue();
                        // A value for which l() is true is stored as null; otherwise j() of the
                        // value is stored.
                        u_2 pair = B_2.a(key, value.l() ? null : value.j());
                        map.put(pair.h(), pair.j());
                    }
                    result = w_2.c(map);
                } catch (Throwable error) {
                    w_2.a_2 companion = w_2.c;
                    result = w_2.c(x_2.a(error));
                }
                // A failed result leaves obj null, so callers must handle a null map.
                if (!w_2.k(result)) {
                    obj = result;
                }
                return (Map) obj;
            }
        };
    }
}
