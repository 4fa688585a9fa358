/*
 * Captures the EventPayload type so Gson can deserialize JSON into it.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class VpTypeToken : TypeToken<EventPayload>()
