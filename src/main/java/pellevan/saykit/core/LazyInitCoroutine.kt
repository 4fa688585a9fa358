/*
 * Caches the result of verify in signature on first call, then returns it.
 */
package pellevan.saykit.core

internal fun LazyInitCoroutine(c: AppSignatureChecker): AppSignature {
    if (c.signature == null) {
        c.signature = c.verify()
    }
    return c.signature!!
}
