/*
 * Gson model of a live-updates payload, holding a config with a cache timer and the JSON
 * commandHashes list as hashes.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class LiveUpdatesData(
    @field:SerializedName("config") val config: Config = Config(),
    @field:SerializedName("commandHashes") val hashes: List<String> = emptyList()
) {
    data class Config(
        @field:SerializedName("timer") val timer: CacheTimeout = CacheTimeout.DEFAULT
    )
}
