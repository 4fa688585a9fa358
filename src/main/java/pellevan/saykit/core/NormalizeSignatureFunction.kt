/*
 * Wraps AppSignatureChecker.normalizeSignature as a (String) -> String object, usable wherever a
 * one-argument string mapping is expected.
 */
package pellevan.saykit.core

import kotlin.jvm.internal.FunctionReferenceImpl

class NormalizeSignatureFunction(
    receiver: AppSignatureChecker
) : FunctionReferenceImpl(
    1,
    receiver,
    AppSignatureChecker::class.java,
    "normalizeSignature",
    "normalizeSignature(Ljava/lang/String;)Ljava/lang/String;",
    0
), (String) -> String {
    override fun invoke(signature: String): String {
        return AppSignatureChecker.normalizeSignature(signature)
    }
}
