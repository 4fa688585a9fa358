package pellevan.saykit.core

/**
 * Both fields are nullable, so a deserialized null is possible despite the defaults.
 */
data class AdPreBiddingConfig(
    @field:s8.c_2("iir") val iirEnabled: ConfigFlag? = ConfigFlag.ENABLED,
    @field:s8.c_2("await") val awaitBeforeShow: ConfigFlag? = ConfigFlag.DISABLED
)
