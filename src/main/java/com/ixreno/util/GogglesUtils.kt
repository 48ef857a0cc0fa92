/*
 * Builds the framing values for goggles packets: an 8-bit additive checksum, a CRC-16/MODBUS
 * value, and a header. fillHead packs a type byte and a length byte, then uses getCheckSum over
 * the header and payload together.
 */
package com.ixreno.util

object GogglesUtils {

    fun getCheckSum(result: ByteArray, len: Int): Byte {
        // Returns -1 when len is larger than the array.
        if(len > result.size)
            return -1
        var sum = 0
        for (i in 0 until len) {
            // Signed bytes are summed, and only the low 8 bits are kept.
            sum += result[i]
        }
        return (sum and 0xFF).toByte()
    }

    // CRC-16/MODBUS; the calculation always starts from 0xFFFF.
    @Suppress("SameParameterValue")
    fun crc16Ex_U(init_U: Int = 0xFFFF, arrBuff_U: ByteArray): Int {
        val POLY = 0xA001

        var crc_U = 0xFFFF

        for (byte in arrBuff_U) {
            // Reflected CRC step: xor the byte into the low bits, then shift right eight times,
            // xoring 0xA001 whenever the dropped bit was 1; "123456789" gives 0x4B37.
            crc_U = crc_U xor (byte.toInt() and 0xFF)

            for (bit in 0 until 8) {
                if (crc_U and 1 != 0) {
                    crc_U = (crc_U shr 1) xor POLY
                } else {
                    crc_U = crc_U shr 1
                }
            }
        }

        return crc_U
    }

    fun fillHead(dpType: Int, data: ByteArray): ByteArray {
        val crc = ByteArray(2)
        // The length is cut to 8 bits, so a payload of more than 255 bytes wraps.
        val head = byteArrayOf(dpType.toByte(), data.size.toByte())
        crc[0] = 0xAA.toByte()
        // The checksum covers type, length and payload, but the returned array holds just 0xAA,
        // the checksum, the type and the length.
        crc[1] = getCheckSum(head + data, data.size + 2)

        return crc + head
    }

}
