/*
 * Position within a group, the group's SuffixedName list, and totalCpm.
 */
package pellevan.saykit.core

data class MultiAdInfo(
    @JvmField
    val indexInGroup: Int,
    @JvmField
    val groupTypes: ArrayList<SuffixedName>,
    @JvmField
    val totalCpm: Long,
)
