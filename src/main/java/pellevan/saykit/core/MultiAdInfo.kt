package pellevan.saykit.core

/**
 * Equality compares all three fields, including the list contents.
 */
internal data class MultiAdInfo(
    val indexInGroup: Int,
    val groupTypes: ArrayList<*>,
    val totalCpm: Long,
)
