/*
 * Reads a count-prefixed list of possibly compressed strings from a BinarySource, closes the
 * source, then feeds each string to RemoteConfigManager.populateConfig. read returns the count
 * with the strings, or null when an entry is unreadable, and it logs read errors before rethrowing
 * them.
 */
package pellevan.saykit.core

internal class StringListReader(
    val source: BinarySource,
    val config: RemoteConfigData
) {

    fun read(): Pair<Int, List<String>>? {
        val strings = try {
            source.use { readStrings() }
        } catch (e: Throwable) {
            val tracker = ServiceLocator.eventLogger.value
            tracker.logException(name = "sk_exception", source = "RemoteConfigManager", message = e.message)
            // A null from readStrings returns null before any config is populated.
            throw e
        } ?: return null
        // Population starts only after every entry has decoded.
        strings.forEach { json -> RemoteConfigManager.populateConfig(config, json) }
        return Pair(strings.size, strings)
    }

    // Reads a count followed by that many (compression type, length, bytes) entries; null if any entry is unreadable.
    private fun readStrings(): List<String>? {
        val count = source.readInt()

        // A zero or negative count gives an empty list, so read returns (0, empty list).
        if (count <= 0) {
            return emptyList()
        }

        val strings = mutableListOf<String>()

        repeat(count) {
            // One bad entry discards the whole list, including entries already decoded.
            val compressionType = RemoteConfigManager.readCompressionType(source) ?: return null
            
            val size = source.readInt()
            val bytes = source.readBytes(size)
            val uncompressed = RemoteConfigManager.decompressStringSafety(bytes, compressionType) ?: return null
            strings.add(uncompressed)
        }

        return strings.toList()
    }
}
