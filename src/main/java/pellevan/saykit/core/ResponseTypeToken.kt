/*
 * Captures PlacementControlState as a Gson type token, used for deserializing that generic type.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

private class ResponseTypeToken : TypeToken<PlacementControlState>()
