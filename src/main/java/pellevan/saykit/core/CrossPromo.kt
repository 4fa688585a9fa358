package pellevan.saykit.core

/**
 * The cross-promotion's hold on the remote config: the config it shows its ads by, replaced when
 * the config is reloaded.
 */
internal class CrossPromo {
    @Volatile
    var config: RemoteConfigData? = null
        private set

    fun applyConfig(config: RemoteConfigData) {
        this.config = config
    }
}
