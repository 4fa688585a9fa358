package pellevan.saypromo.model.dto

/**
 * What the bidding token tells the ad server about this app and device.
 */
internal data class TokenDto(
    val idfa: String?,
    val idfv: String,
    val time: String,
    val os: String,
    val sdkVersion: String,
    val apiVersion: Int,
    val bundle: String,
    val deviceName: String,
    val deviceOs: String,
    val locale: String,
    val height: Int,
    val width: Int,
)
