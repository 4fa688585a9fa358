/*
 * Logs the support page result, then on the main coroutine context builds a result report and
 * passes a cancel handle to its callback. submitJob is cleared only after that block has finished.
 */
package pellevan.saykit.core

import kotlinx.coroutines.invoke

internal class SubmitIssueSuspend(
    private val owner: SupportDelegate,
    private val isIssueSubmitted: Boolean,
) {
    suspend fun run() {
        LogUtil.log(
            logger = owner.services.logger,
            modName = "SupportPage",
            methodName = "onPageResult",
            message = "isIssueSubmitted=$isIssueSubmitted"
        )
        val holder = owner.services.coroutineContexts
        val mainContext = holder.main
        mainContext.invoke {
            SupportResultReport(service = owner, isIssueSubmitted)
                .responseCallback.onResponse(GetCallCancel(service = owner))
        }
        owner.submitJob = null
    }

}
