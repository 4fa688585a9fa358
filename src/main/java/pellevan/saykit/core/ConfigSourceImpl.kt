package pellevan.saykit.core

/**
 * The remote config in force and its version, as the impression payload reads them.
 */
class ConfigSourceImpl(
    override val currentConfig: CurrentConfig,
    private val versions: ConfigVersionProvider,
) : ConfigSource {
    /** The version of the config in force (its runtime hash; empty before a config is loaded). */
    val value: String get() = versions.getConfigVersion()
}
