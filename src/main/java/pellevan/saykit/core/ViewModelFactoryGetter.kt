/*
 * Supplies the purchase activity's default ViewModel factory as a no-argument function, reading it
 * anew on each call.
 */
package pellevan.saykit.core

import androidx.lifecycle.ViewModelProvider
import pellevan.saykit.feature.purchase.saypay.ui.activity.SayPayPurchaseActivity

internal class ViewModelFactoryGetter(private val activity: SayPayPurchaseActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
