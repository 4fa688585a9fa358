/*
 * Captures List<InterstitialConfig> as a Gson type token, so the element type survives to runtime.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class ListTypeToken2 : TypeToken<List<InterstitialConfig>>()
