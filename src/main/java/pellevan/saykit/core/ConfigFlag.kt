package pellevan.saykit.core

/**
 * An on/off switch of the ad config. BooleanIntAdapter writes it as the JSON number 1 or 0.
 */
enum class ConfigFlag(@JvmField val enabled: Boolean) {
    ENABLED(true),
    DISABLED(false),
}
