/*
 * Mediation settings read by Gson from the short JSON keys; the key and all lists default to null,
 * and weight defaults to 1.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class RcMediationDto(
	@SerializedName("key") val key: String? = null,
	@SerializedName("int_ids") val interstitialIds: List<String>? = null,
	@SerializedName("rew_ids") val rewardedIds: List<String>? = null,
	@SerializedName("d_nets") val disabledNetworks: List<String>? = null,
	@SerializedName("e_cache") val enabledAdUnitsCache: List<String>? = null,
	@SerializedName("weight") val weight: Int = 1,
)
