package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * A link's query parameters by name, as QueryParamsParser gives them. Subclassing keeps the
 * generic type at runtime for Gson to read.
 */
class QueryParamsJsonType : TypeToken<LinkedHashMap<String, Any?>>()
