package pellevan.bridge.unity

/**
 * Not suspending. Forwards the data string to SayKitBridge unchanged.
 */
internal fun localizationsUpdated(localizationsData: String) =
    SayKitBridge.onLocalizationsUpdated(localizationsData)
