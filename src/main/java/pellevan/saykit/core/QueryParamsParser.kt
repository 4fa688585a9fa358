package pellevan.saykit.core

import android.net.Uri

object QueryParamsParser {
    /**
     * The link's query parameters in the order they appear. A repeated name is kept once, with the
     * value getQueryParameter gives; a parameter without a value maps to an empty string.
     */
    @JvmStatic
    fun parseQueryParams(uri: Uri): LinkedHashMap<String, Any?> {
        val params = LinkedHashMap<String, Any?>()
        for (name in uri.queryParameterNames) {
            params[name] = uri.getQueryParameter(name) ?: ""
        }
        return params
    }
}
