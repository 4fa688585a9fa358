package pellevan.saypromo.common;

import java.util.Map;

/**
 * Reads the params object that page scripts pass as JSON text into a map of its values.
 */
public interface JsParamsParser {
    /**
     * Null when json is null or not a JSON object.
     */
    Map<String, String> toMap(String json);
}
