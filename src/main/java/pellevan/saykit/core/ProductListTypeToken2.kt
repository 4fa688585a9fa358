/*
 * Gson type token for deserializing an ArrayList of CrashEventPayload.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

internal class ProductListTypeToken2 : TypeToken<ArrayList<CrashEventPayload>>()
