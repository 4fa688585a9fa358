package pellevan.saykit.core

import s8.c_2

/**
 * Only id is required; other fields may be absent and decode to null.
 */
data class OfferwallReward(
  @c_2("id")
  val id: String,
  @c_2("title")
  val title: String?,
  @c_2("reward_type")
  val rewardType: String?,
  @c_2("icon_url")
  val iconUrl: String?,
  @c_2("coins_count")
  val coinsCount: Int?,
  @c_2("reward_duration")
  val rewardDuration: Int?,
)
