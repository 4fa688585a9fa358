package pellevan.saykit.core

/**
 * Shows the ads chosen for a show, in the given order, under a placement. onShow is called for
 * each ad as its show starts.
 */
internal interface AdShower {
    fun show(ads: List<AdSelection>, reason: PurchaseSortMode, placement: String, onShow: (AdSelection) -> Unit)
}
