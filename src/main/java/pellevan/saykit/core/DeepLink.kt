package pellevan.saykit.core

/**
 * A deep link for the game: a link the app was opened with (Regular) or the link a notification
 * carried (Notification). The handler passes both to the game's callback.
 */
sealed class DeepLink : ShopState
