package pellevan.saykit.core

/**
 * The checker's cached signature under the name its lazy getter uses.
 */
internal var AppSignatureChecker.signature: AppSignature?
    get() = cachedResult
    set(value) {
        cachedResult = value
    }
