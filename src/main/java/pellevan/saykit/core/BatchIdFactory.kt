package pellevan.saykit.core

/**
 * Makes a batch's id as AnalyticsBatchBuilder does for its joined event ids: the cipher's SHA-256
 * hex of the text.
 */
internal class BatchIdFactory(private val cipher: AnalyticsCipher) {
    fun create(text: String): String = cipher.sha256Hex(text)
}
