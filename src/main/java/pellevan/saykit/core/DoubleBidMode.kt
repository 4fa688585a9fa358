package pellevan.saykit.core

/**
 * When a double bid may be shown: always, only for an interstitial in place of a rewarded ad,
 * except then, or never. The controller reads the mode by its position (ordinal); id is the same.
 */
internal enum class DoubleBidMode(val id: Int) {
    Always(0),
    RewardReplaceOnly(1),
    ExceptRewardReplace(2),
    Disabled(3),
}
