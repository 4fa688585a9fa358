/*
 * Gson maps the snake_case JSON keys onto these fields; all but id are nullable, so absent keys
 * read as null.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class OfferwallReward(
  @SerializedName("id")
  val id: String,
  @SerializedName("title")
  val title: String?,
  @SerializedName("reward_type")
  val rewardType: String?,
  @SerializedName("icon_url")
  val iconUrl: String?,
  @SerializedName("coins_count")
  val coinsCount: Int?,
  @SerializedName("reward_duration")
  val rewardDuration: Int?,
)
