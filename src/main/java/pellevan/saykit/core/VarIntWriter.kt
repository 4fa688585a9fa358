package pellevan.saykit.core

import okio.Buffer

/**
 * Writes a batch's event count and length prefixes as AnalyticsBatchBuilder does: the count
 * through BinaryEventWriter.writeVarInt, the sizes through the event writer's writeVarLong.
 */
internal class VarIntWriter(private val writer: BinaryEventWriter) {
    fun writeInt(sink: Buffer, value: Int) = BinaryEventWriter.writeVarInt(sink, value)

    fun writeLong(sink: Buffer, value: Long) = writer.writeVarLong(sink, value)
}
