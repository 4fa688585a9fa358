/*
 * Gson model of mediation settings; the map is read from JSON key init and config from cfg.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

internal data class RCMediationSettingsDTO(
    @SerializedName("init")
    val itemsRaw: Map<String, RcMediationDto>? = null,
    @SerializedName("cfg")
    val config: RCMediationConfigDTO? = null,
)
