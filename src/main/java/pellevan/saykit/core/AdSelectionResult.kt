package pellevan.saykit.core

/**
 * The ads chosen for a show and why they were chosen.
 */
internal data class AdSelectionResult(
    val ads: List<AdSelection>,
    val reason: PurchaseSortMode,
)
