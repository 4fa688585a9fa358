package pellevan.saykit.core

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowCompat
import kotlinx.coroutines.CompletableDeferred
import pellevan.saykit.R

// Shows an alert dialog and suspends until the user picks a button or dismisses it.
class DialogPresenterContinuation(
    private val presenter: DialogPresenter,
    private val titleRes: Int?,
    private val messageRes: Int,
    private val positiveRes: Int,
    private val negativeRes: Int?
) {

    /**
     * Any failure, such as having no activity to show on, is logged and reported as `Canceled`,
     * never thrown.
     */
    suspend fun run(): DialogResult {
        val deferredResult = CompletableDeferred<DialogResult>()
        val listener = DialogInterface.OnClickListener { di: DialogInterface?, which: Int -> onDialogClick(deferredResult, di, which) }
        val neutralRes: Int? = null
        val result = runCatching {
            val activity = awaitActivity(presenter.delegate.getActivityProvider().dialogActivityFlow)
            val builder = AlertDialog.Builder(activity, presenter.source)
                .setCancelable(true)
                .apply { if (titleRes != null) setTitle(titleRes) }
                .setMessage(messageRes)
                .setOnCancelListener { di: DialogInterface -> onDialogCancel(deferredResult, di) }
                .setOnDismissListener { di: DialogInterface -> onDialogDismiss(deferredResult, di) }
                .setPositiveButton(positiveRes, listener)
            if (negativeRes != null) {
                builder.setNegativeButton(negativeRes, listener)
            }
            if (neutralRes != null) {
                builder.setNeutralButton(neutralRes, listener)
            }
            val dialog = builder.create()
            // The cutout mode is set and edge-to-edge drawing is enabled before `show()`, so the
            // first layout already uses them.
            dialog.window?.run { setDisplayCutoutMode(this) }
            dialog.window?.run { WindowCompat.setDecorFitsSystemWindows(this, false) }
            dialog.show()
            // The negative button is recolored only after `show()`, because `getButton` returns
            // null until the dialog is shown. A failure here leaves the default color and does not
            // fail the dialog.
            if (negativeRes != null) {
                runCatching {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        ?.setTextColor(activity.getColor(R.color.sk_gray_button))
                }
            }
            deferredResult.await()
        }
        result.onFailure {
            presenter.delegate.getLogger().logError("DialogPresenter", "showMessageWithResult", throwable = it)
        }
        // A null result also becomes `Canceled`.
        return result.getOrNull() ?: DialogResult.Canceled
    }

    companion object {
        /**
         * Button codes outside positive, neutral and negative map to `Canceled`.
         */
        fun onDialogClick(deferredResult: CompletableDeferred<DialogResult>, di: DialogInterface?, which: Int) {
            val result = when (which) {
                DialogInterface.BUTTON_POSITIVE -> DialogResult.Positive
                DialogInterface.BUTTON_NEUTRAL -> DialogResult.Neutral
                DialogInterface.BUTTON_NEGATIVE -> DialogResult.Negative
                else -> DialogResult.Canceled
            }
            runCatching { di?.dismiss() }
            // `complete` keeps only the first value. A click completes it, so the cancel or
            // dismiss callbacks fired by the dismissal cannot overwrite the chosen button.
            deferredResult.complete(result)
        }

        fun onDialogCancel(deferredResult: CompletableDeferred<DialogResult>, di: DialogInterface) {
            deferredResult.complete(DialogResult.Canceled)
        }

        /**
         * Dismissal without a click, for example on the back key or from code, resolves to
         * `Canceled`.
         */
        fun onDialogDismiss(deferredResult: CompletableDeferred<DialogResult>, di: DialogInterface) {
            deferredResult.complete(DialogResult.Canceled)
        }
    }
}
