package pellevan.saykit.core

/**
 * Shows the outcome of a restore to the player: a message with an optional title and one button,
 * all string resources.
 */
interface RestoreResultPresenter {
    suspend fun sendStatus(titleRes: Int?, messageRes: Int, actionRes: Int)
}
