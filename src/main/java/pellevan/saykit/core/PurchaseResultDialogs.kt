/*
 * Shows a status dialog for a purchase outcome through AppInfoReporter. A PurchaseSuccess shows
 * the success texts only when its success flag is true. A PurchaseFailure shows the web shop error
 * texts only when it is a WebShopError. `info` is cast to AppInfoReporter and throws if it is
 * another type.
 */
package pellevan.saykit.core

import pellevan.saykit.R

internal object PurchaseResultDialogs {

    suspend fun showPurchaseResultDialog(info: SharedFlowCollector2, status: PurchaseStatus) {
        when (status) {
            is PurchaseSuccess -> {
                if (status.success) {
                    (info as AppInfoReporter).sendStatus(
                        R.string.sk_payments_purchase_success_title,
                        R.string.sk_payments_purchase_success_message,
                        R.string.sk_payments_purchase_success_action,
                    )
                }
            }

            is PurchaseFailure -> {
                // Failures other than WebShopError fall through and show no dialog.
                when (status) {
                    is WebShopError -> {
                        (info as AppInfoReporter).sendStatus(
                            R.string.sk_webshop_error_title,
                            R.string.sk_webshop_error_message,
                            R.string.sk_webshop_error_button,
                        )
                    }
                }
            }
        }
    }
}
