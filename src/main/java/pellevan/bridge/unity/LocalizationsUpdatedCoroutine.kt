package pellevan.bridge.unity

/**
 * Not suspending. Forwards the data string to SayKitBridge unchanged.
 */
internal fun localizationsUpdated(localizationsData: String) =
    SayKitBridge.onLocalizationsUpdated(localizationsData)

/**
 * The action SayKitBridge runs for each value of the flow: hands it to the function above.
 */
internal class LocalizationsUpdatedCoroutine : suspend (String) -> Unit {
    override suspend fun invoke(localizationsData: String) {
        localizationsUpdated(localizationsData)
    }
}
