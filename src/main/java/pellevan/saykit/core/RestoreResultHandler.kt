/*
 * Turns a restore-purchases response into an optional status message on the presenter, depending
 * on the AdShowPolicy. Errors and empty restores are shown only under Always. A restore that found
 * purchases is shown under Always or SuccessOnly, and any other policy shows nothing.
 */
package pellevan.saykit.core

import pellevan.saykit.R

abstract class RestoreResultHandler {

    companion object {

        @JvmStatic
        suspend fun handleRestoreResult(
            helper: RestoreResultPresenter,
            response: BillingCombinedResponse<*>,
            policy: AdShowPolicy
        ) {
            // The error message is sent with a null title.
            if (response.error != null) {
                if (policy == AdShowPolicy.Always) {
                    helper.sendStatus(null, R.string.sk_payments_restore_failed_title, R.string.sk_payments_purchase_success_action)
                }

                return
            }

            // A null value, or both lists null or empty, counts as no purchases. For example,
            // empty inApps with null subscriptions takes this branch.
            val products = response.value as BillingPurchasedProducts?
            if ((products?.inApps == null || products.inApps!!.isEmpty()) && (products?.subscriptions == null || products.subscriptions!!.isEmpty())) {
                if (policy == AdShowPolicy.Always) {
                    helper.sendStatus(R.string.sk_payments_restore_success_title, R.string.sk_payments_restore_success_no_purchases_message, R.string.sk_payments_purchase_success_action)
                }

                return
            }

            if (policy == AdShowPolicy.Always || policy == AdShowPolicy.SuccessOnly) {
                helper.sendStatus(R.string.sk_payments_restore_success_title, R.string.sk_payments_restore_success_has_purchase_message, R.string.sk_payments_purchase_success_action)
            }
            return
        }
    }
}
