package pellevan.saykit.core

/**
 * The remote config in force now (RemoteConfigProvider), for the Java callers.
 */
internal object RuntimeConfigProvider {
    @JvmStatic
    fun getConfig(): RemoteConfigData = RemoteConfigProvider.getConfig()
}
