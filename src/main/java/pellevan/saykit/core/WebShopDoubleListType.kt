/*
 * Gives Gson the generic type List<Double>, so JSON arrays deserialize as lists of doubles.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class WebShopDoubleListType : TypeToken<List<Double>>()
