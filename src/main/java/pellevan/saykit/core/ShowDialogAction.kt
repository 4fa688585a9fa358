package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the presenter's alert dialog (DialogPresenterContinuation) and answers the player's
 * choice: the block CoroutineDispatchHelper.showDialogWithDefaults runs on the main dispatcher.
 */
internal class ShowDialogAction(
    private val presenter: DialogPresenter,
    private val titleRes: Int,
    private val messageRes: Int,
    private val positiveRes: Int,
    private val negativeRes: Int?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> DialogResult {
    override suspend fun invoke(scope: CoroutineScope): DialogResult =
        DialogPresenterContinuation(presenter, titleRes, messageRes, positiveRes, negativeRes).run()
}
