package pellevan.saykit.core

/**
 * A link the game was opened with that the SDK acts on itself (a web shop login or purchase, a pay
 * result) instead of handing it to the game. The deep-link handler emits it to the flows that wait
 * for it.
 */
abstract class DeepLinkAction
