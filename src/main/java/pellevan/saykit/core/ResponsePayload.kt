package pellevan.saykit.core

/**
 * The response payload ResponseTypeToken2 gives Gson: the backend's answer to a config migration
 * (ReloadConfigResponse), the response RemoteConfigManager reads back with Gson.
 */
internal typealias ResponsePayload = ReloadConfigResponse
