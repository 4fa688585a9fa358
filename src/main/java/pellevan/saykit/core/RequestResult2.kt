/*
 * Data record of a request's kind and success flag, which prints under the name RequestResult.
 */
package pellevan.saykit.core

data class RequestResult2(
    val kind: String,
    val isSuccessful: Boolean
) : RequestOutcome {
    override fun toString(): String = "RequestResult(kind=$kind, isSuccessful=$isSuccessful)"
}
