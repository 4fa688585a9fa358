package pellevan.saykit.core

/**
 * The remote config in force now, as the container holds it (the defaults until a fetched config
 * replaces them).
 */
internal object RemoteConfigProvider {
    fun getConfig(): RemoteConfigData = ServiceLocator.container.value.remoteConfig
}
