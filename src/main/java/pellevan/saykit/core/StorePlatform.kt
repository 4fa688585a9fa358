/*
 * Store identifiers as Gson names them; Platform reads and writes as AppStore.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

enum class StorePlatform {
    @SerializedName("AppStore")
    Platform,

    @SerializedName("SayPay")
    SayPay,

    @SerializedName("Amazon")
    Amazon
}
