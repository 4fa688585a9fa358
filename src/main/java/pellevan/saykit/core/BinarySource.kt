package pellevan.saykit.core

import okio.BufferedSource

/**
 * A binary stream of the remote config's stored form: big-endian ints and raw bytes.
 */
typealias BinarySource = BufferedSource

/**
 * Reads exactly byteCount bytes; a shorter stream throws EOFException.
 */
internal fun BufferedSource.readBytes(byteCount: Int): ByteArray = readByteArray(byteCount.toLong())
