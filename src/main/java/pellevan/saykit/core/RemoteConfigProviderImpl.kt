package pellevan.saykit.core

/** The provider of the remote config in force, under the name the bidding adapters cast to. */
internal typealias RemoteConfigProviderImpl = RemoteConfigProvider

/** The remote config in force now. */
internal val RemoteConfigProvider.config: RemoteConfigData get() = getConfig()
