/*
 * Pairs a list of signature strings with their SignatureStatus.
 */
package pellevan.saykit.core

data class AppSignature(
    val signatures: List<String>,
    val status: SignatureStatus
)
