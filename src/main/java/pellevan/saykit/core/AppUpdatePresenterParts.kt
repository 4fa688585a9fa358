package pellevan.saykit.core

/** The update presenter's event logger: the container's. */
internal val AppUpdatePresenter.analytics: EventLogger get() = ServiceLocator.container.value.eventLogger

/** The SDK's texts (the popup's title, text and button). */
internal val AppUpdatePresenter.strings: LocalizedTextResolver get() = ServiceLocator.localization.value.manager

/** The update popup on the SDK's log, the game's activity and the SDK's contexts. */
internal val AppUpdatePresenter.popupPresenter: Any
    get() = AppUpdatePopup(object : AppUpdateServices {
        override fun getLogger() = ServiceLocator.logger.value
        override fun getDispatcher(): ActivityProvider = ServiceLocator.gameActivityTracker.value
        override fun getCoroutineContexts() = ServiceLocator.coroutineContexts.value
    })

/** The text for key in the player's language (the key itself when there is none). */
internal fun resolveText(strings: LocalizedTextResolver, key: String): String = LocalizedTextResolver.resolveText(strings, key)
