/*
 * Gson DTO for remote mediation settings; the banner mediation type comes from key bmt and is null
 * when absent.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

internal data class RCMediationConfigDTO(
    @SerializedName("bmt") val bannerMediationType: MediationType? = null,
)
