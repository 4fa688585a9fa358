/*
 * Captures List<*> as a Gson TypeToken, leaving the element type unspecified.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class ListTypeToken3 : TypeToken<List<*>>()
