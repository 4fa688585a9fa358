package pellevan.saykit.core

internal suspend fun AdManager.requestSettingsCoroutine(adSettingsDto: RcTypedMediationDto) {

    // The adapter is chosen by the DTO type, and only it receives the settings.
    val delegate = dependencies.mediationRegistry().adapterFor(adSettingsDto.getType())

    delegate.applySettings(adSettingsDto.getSettings())
}
