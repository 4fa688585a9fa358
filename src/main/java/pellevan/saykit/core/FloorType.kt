package pellevan.saykit.core

/**
 * A waterfall step that asks the mediation for a floor price; index counts the floor steps before
 * it.
 */
data class FloorType(
    override val index: Int? = null,
) : SuffixedName(), AdMarker {
    override val name: String = "floor"

    override fun toString(): String = "Floor(index=$index)"
}
