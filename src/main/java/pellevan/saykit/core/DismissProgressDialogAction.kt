/*
 * Dismisses the holder's progress dialog if one exists. Any thrown exception is logged under the
 * given tag and returned inside the Result instead of being rethrown. A missing dialog gives
 * success with a null value.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

class DismissProgressDialogAction(
    private val dialogHolder: ProgressDialogHolder,
    private val tag: String
) : suspend CoroutineScope.() -> Result<Unit?> {
    override suspend operator fun invoke(scope: CoroutineScope): Result<Unit?> {
        val runCatching = runCatching { dialogHolder.dialog?.dismiss() }
        val exceptionOrNull = runCatching.exceptionOrNull()
        if (exceptionOrNull != null) {
            LogUtil.logError(dialogHolder.context.logger, "BillingProgressDialog", tag, throwable = exceptionOrNull)
        }
        return runCatching
    }
}
