package pellevan.saykit.core

import com.google.gson.JsonObject

/**
 * An in-play ad as its events carry it: the ad's data with every request parameter at its default.
 */
object InPlayAdJson {
    @JvmStatic
    fun toJson(ad: Ad): JsonObject = AdInfo2.toJson(ad.info)
}
