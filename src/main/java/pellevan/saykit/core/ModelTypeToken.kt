/*
 * Gson type token that keeps LastPurchase as the full target type for parsing.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class ModelTypeToken : TypeToken<LastPurchase>()
