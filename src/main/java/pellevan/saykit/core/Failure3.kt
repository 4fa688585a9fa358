/*
 * The AdResult failure case, holding an AdError2 and printed as Failure(error=...) rather than by
 * its class name.
 */
package pellevan.saykit.core

data class Failure3(val error: AdError2) : AdResult() {
    override fun toString(): String = "Failure(error=" + error + ")"
}
