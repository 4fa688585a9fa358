/*
 * Asks the SayKit offerwall manager to show the offerwall for the placement. The placement is
 * passed through trimOrNullIfBlank, and ignoreInternet is false.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKit
import pellevan.shared.util.trimOrNullIfBlank

internal class OfferwallLoadAction(
    private val placement: String
) {
    suspend operator fun invoke() {
        SayKit.offerwallManager.show(
            placement.trimOrNullIfBlank,
            ignoreInternet = false
        )
    }
}
