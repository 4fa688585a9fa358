package pellevan.saykit.core

/**
 * An on/off switch of the ad config. BooleanIntAdapter writes it as the JSON number 1 or 0.
 */
enum class ConfigFlag(@JvmField val enabled: Boolean) {
    ENABLED(true),
    DISABLED(false),
    ;

    companion object {
        /** The names the ad config's defaults are written with: Enabled for on; Default, DEFAULT and OFF for off. */
        @JvmField val Enabled = ENABLED
        @JvmField val Default = DISABLED
        @JvmField val DEFAULT = DISABLED
        @JvmField val OFF = DISABLED
    }
}
