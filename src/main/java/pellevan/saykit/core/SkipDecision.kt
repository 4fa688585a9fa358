/*
 * ShowDecision to skip, with its reason and an optional probability.
 */
package pellevan.saykit.core

internal data class SkipDecision(val reason: SkipReason, val probability: Int? = null) : ShowDecision() {
    override fun toString(): String = "Skip(reason=$reason, probability=$probability)"
}
