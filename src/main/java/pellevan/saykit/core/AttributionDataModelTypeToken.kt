/*
 * Gson type token carrying AttributionDataModel as the target type for deserialization.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class AttributionDataModelTypeToken : TypeToken<AttributionDataModel>()
