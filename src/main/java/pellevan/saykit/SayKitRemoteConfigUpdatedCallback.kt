package pellevan.saykit

/**
 * Told each time a remote config update has replaced the config; the new config is read from its
 * file (SayKit.getRemoteConfigPath).
 */
fun interface SayKitRemoteConfigUpdatedCallback {

    operator fun invoke()
}
