package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * The subclass lets Gson read the type of the ads list that AdRequestJson writes.
 */
class AdsTypeToken : TypeToken<List<AdRequestInfo>>()
