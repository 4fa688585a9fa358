/*
 * Successful load result holding the loaded AdInfo, printed as Success(adInfo=...).
 */
package pellevan.saykit.core

data class LoadSuccess(
    val adInfo: AdInfo,
): LoadOutcome() {
    override fun toString(): String = "Success(adInfo=$adInfo)"
}
