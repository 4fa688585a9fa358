package pellevan.saykit.core

import com.google.gson.JsonElement

/**
 * A full-screen ad's info as its events carry it: the ad with the default request parameters.
 */
internal object AdInfoJson {
    @JvmStatic
    fun toJson(info: AdInfo): JsonElement = NetworkUtils.buildGsonBuilder(listOf(info))!![0]
}
