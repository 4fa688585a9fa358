/*
 * Supplies view-model creation extras by returning the given purchase activity's
 * defaultViewModelCreationExtras each time it is invoked.
 */
package pellevan.saykit.core

import androidx.lifecycle.viewmodel.CreationExtras
import pellevan.saykit.feature.purchase.saypay.ui.activity.SayPayPurchaseActivity

internal class ViewModelExtrasProvider(
    private val activity: SayPayPurchaseActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
