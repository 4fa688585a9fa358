package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * The payload the game's deep-link callback gets: {"url": ..., "parameters": {name: value}}.
 * Subclassing keeps the generic type at runtime for Gson to read.
 */
class DeepLinkJsonType : TypeToken<Map<String, Any>>()
