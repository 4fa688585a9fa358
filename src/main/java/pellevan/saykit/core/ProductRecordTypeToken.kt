/*
 * Gson type token carrying ProductRecord as the target type for deserialization.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class ProductRecordTypeToken : TypeToken<ProductRecord>()
