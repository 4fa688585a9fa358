package pellevan.saykit.core

/**
 * The app update prompt (AppUpdatePresenter shows the popup that sends the player to the store).
 */
internal interface AppUpdateApi
