package pellevan.saykit.core

import com.google.gson.Gson

/**
 * What the SayPay purchase screen's view model is made from (SayPayViewModelFactory): the web
 * shop's purchase session and the app's Gson.
 */
class SayPayScreenComponents(
    @JvmField val longPollingInteractor: Lazy<PurchaseStateSource>,
    @JvmField val gson: Lazy<Gson>,
)
