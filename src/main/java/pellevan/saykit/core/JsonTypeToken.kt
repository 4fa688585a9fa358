/*
 * A Gson type token that carries AttributionDataModel as the type to deserialize into.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class JsonTypeToken: TypeToken<AttributionDataModel>()
