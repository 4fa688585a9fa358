package pellevan.saykit.core

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

/**
 * A request as one text for a debug event: the url on the first line, the body it sent on the
 * second.
 */
internal fun formatRequest(url: String, json: String): String = "url=$url\njson=$json"

/**
 * JSON written indented, for reading in a debug event.
 */
internal fun formatJson(json: JsonObject): String = GsonBuilder().setPrettyPrinting().create().toJson(json)
