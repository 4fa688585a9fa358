/*
 * Captures SayPayImpressionSource.Grabbed as a Gson TypeToken for type lookup.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class ResultTypeToken : TypeToken<SayPayImpressionSource.Grabbed>()
