/*
 * Names the default ad-unit type "default", with an optional index.
 */
package pellevan.saykit.core

data class DefaultIndex(
    override val index: Int? = null,
) : SuffixedName() {

    override val name: String = "default"

    override fun toString(): String = "Default(index=$index)"
}
