package pellevan.saypromo.common

/**
 * Unpacks the gzip-compressed template that the server sends.
 */
interface GzipDecompressor {
    fun decompressBytes(bytes: ByteArray): ByteArray
}

internal fun GzipDecompressor(): GzipDecompressor = GzipDecompressorImpl()
