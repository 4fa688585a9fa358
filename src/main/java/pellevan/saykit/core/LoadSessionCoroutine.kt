package pellevan.saykit.core

internal suspend fun loadSessionCoroutine() {

    // Waterfall settings are loaded and awaited before the initializer runs.
    ServiceLocator.dependencies.value.waterfallManager.value.loadSettings()

    val sessionSettings = ServiceLocator.initializer.value
    sessionSettings.initialize()

}
