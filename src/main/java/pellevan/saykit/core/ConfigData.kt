package pellevan.saykit.core

/** The config data ConfigTypeToken5 gives Gson: the remote config (RemoteConfigData). */
internal typealias ConfigData = RemoteConfigData
