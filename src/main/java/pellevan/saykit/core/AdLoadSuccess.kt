/*
 * Marks a successful ad load and carries the loaded ad.
 */
package pellevan.saykit.core

data class AdLoadSuccess(val ad: MaxInPlayAd) : AdLoadResult() {
    override fun toString(): String = "Success(ad=$ad)"
}
