package pellevan.saykit.core

/**
 * The kind of ad unit an ad was loaded through, as analytics name it ("ad_unit_type"): a
 * waterfall step (DefaultIndex, with the step's index), a floor step, pre-bidding, post-bidding
 * or lite. Subclasses give the name and index under the names they were written with (name or
 * type or tag, index or floorIndex or priority); each pair reads the same value.
 */
abstract class SuffixedName {
    open val index: Int? get() = floorIndex
    open val floorIndex: Int? get() = priority
    open val priority: Int? get() = null
    open val name: String get() = type
    open val type: String get() = tag
    open val tag: String get() = ""

    /** The name with the index when there is one, e.g. "default_1". */
    fun name(): String = index?.let { "${name}_$it" } ?: name
}
