package pellevan.saykit.core

/**
 * A live-update context field that is only switched on or off. Merged with other settings of the
 * same field, the first BooleanValue wins (AdConfigMerger).
 */
data class BooleanValue(override val isEnabled: Boolean) : ContextSetting
