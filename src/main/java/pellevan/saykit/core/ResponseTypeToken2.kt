/*
 * Gson TypeToken for ResponsePayload. The suppression silences the warning about exposing a less
 * visible supertype.
 */
@file:Suppress("EXPOSED_SUPER_CLASS")

package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class ResponseTypeToken2 : TypeToken<ResponsePayload>()
