/*
 * Builds a DNS query packet for a host and record type, and parses a raw DNS response into a
 * status plus a list of typed answer strings. buildQuery writes the 12-byte header, the name as
 * length-prefixed labels, then the type and class. parseResponse reads the response code and
 * answer count from the header, skips the question section, then walks each answer record and
 * turns its RDATA into text according to its type. The two methods share no state.
 */
package pellevan.saykit.core

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import kotlin.random.Random

class DnsMessage {

    private companion object {
        const val TYPE_A = 1
        const val TYPE_HINFO = 13
        const val TYPE_TXT = 16
        const val TYPE_AAAA = 28
        const val TYPE_SPF = 99
    }

    @Throws(IOException::class)
    fun buildQuery(host: String, conf: DnsRecordType): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).apply {
            // The random ID comes from 0..65534, since the upper bound of nextInt is exclusive.
            writeShort(Random.nextInt(0, 65535))
            // 0x0100 is a standard query with only the recursion-desired flag set.
            writeShort(0x0100)
            // One question follows; the answer, authority and additional counts are zero.
            writeShort(1)
            writeShort(0)
            writeShort(0)
            writeShort(0)
            // Each dot-separated label is written as a one-byte length followed by its UTF-8
            // bytes, so "a.bc" becomes 01 'a' 02 'b' 'c'.
            host.split('.').forEach { label ->
                val labelBytes = label.toByteArray()
                writeByte(labelBytes.size)
                write(labelBytes)
            }
            writeByte(0x00)
            writeShort(conf.type)
            // Class 1 is IN.
            writeShort(0x0001)
            flush()
        }
        return bytes.toByteArray()
    }

    fun parseResponse(response: ByteArray): DnsResponse {
        // The response code is the low 4 bits of header byte 3; a code with no matching DnsStatus
        // becomes UNKNOWN_ERROR.
        val code = response[3].toInt() and 0x0F
        val status = DnsStatus.entries.find { it.value == code } ?: DnsStatus.UNKNOWN_ERROR
        if (status != DnsStatus.NOERROR) {
            return DnsResponse(status, emptyList())
        }
        // The answer count is big-endian in bytes 6–7: 0x00, 0x02 gives 2.
        var numAnswers = (response[7].toInt() and 0xFF) or (response[6].toInt() and 0xFF shl 8)
        if (numAnswers == 0) {
            return DnsResponse(DnsStatus.NOERROR, emptyList())
        }
        // The question starts right after the 12-byte header, and its name is skipped label by
        // label until the zero byte.
        var p = 12
        while (p < response.size && response[p] != 0x00.toByte()) {
            p += 1 + (response[p].toInt() and 0xFF)
        }
        p += 5 // terminating zero byte of QNAME + 2 bytes QTYPE + 2 bytes QCLASS
        val list = mutableListOf<TypedRecord>()
        while (numAnswers-- > 0 && p < response.size) {
            // When the top two bits are 11, the name is a 2-byte compression pointer; otherwise
            // the labels are skipped and then the terminating zero byte.
            val pointed = (response[p].toInt() and 0b1100_0000) == 0b1100_0000
            if (pointed) {
                p += 2
            } else {
                while (p < response.size && response[p] != 0x00.toByte()) {
                    p += 1 + (response[p].toInt() and 0xFF)
                }
                p++
            }
            // The fixed part of the record needs 10 bytes: type 2, class 2, TTL 4, RDLENGTH 2. A
            // short record is skipped, but numAnswers is already decremented, so the loop still
            // ends.
            if (p + 10 > response.size) {
                continue
            }
            val typeCode = (response[p].toInt() and 0xFF shl 8) or (response[p + 1].toInt() and 0xFF)
            // Moving 9 bytes past the type leaves p on the low byte of RDLENGTH, so p - 1 is its
            // high byte.
            p += 9
            val dataLen = ((response[p - 1].toInt() and 0xFF shl 8) or (response[p].toInt() and 0xFF))
            p += 1
            if (p + dataLen > response.size) {
                continue
            }
            val rdata = response.copyOfRange(p, p + dataLen)
            p += dataLen
            val str = when(typeCode) {
                TYPE_A -> {
                    if (dataLen == 4) {
                        rdata.joinToString(".") { it.toUByte().toString() }
                    } else {
                        null
                    }
                }
                TYPE_AAAA -> {
                    if (dataLen == 16) {
                        // The 16 bytes form eight 16-bit groups in hex with no leading zeros and
                        // no "::" shortening, for example "2001:db8:0:0:0:0:0:1".
                        rdata.toList().chunked(2).joinToString(":") { pair ->
                            val a = pair[0].toInt()
                            val b = pair[1].toInt()
                            "%x".format((a and 0xFF shl 8) or (b and 0xFF))
                        }
                    } else {
                        null
                    }
                }
                TYPE_HINFO, TYPE_TXT, TYPE_SPF -> {
                    // The whole RDATA is decoded as UTF-8 as it stands.
                    rdata.toString(Charsets.UTF_8)
                }
                else -> {
                    // The text is kept only if every character is a letter, digit, whitespace or
                    // one of . - _ #. Otherwise the whole RDATA becomes lowercase hex, so bytes 01
                    // FF give "01ff".
                    var result: String? = rdata.toString(Charsets.UTF_8)
                    for (char in result!!) {
                        if (!char.isLetterOrDigit()
                            && !(char.isWhitespace() || char in ".-_#")) {
                            result = rdata.joinToString("") { "%02x".format(it) }
                            break
                        }
                    }
                    result
                }
            }
            // str is null only for A or AAAA data of the wrong length.
            if (str != null) {
                list.add(TypedRecord(str, typeCode))
            }
        }
        return DnsResponse(DnsStatus.NOERROR, list)
    }
}
