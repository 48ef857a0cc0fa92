/*
 * Stateless byte-level helpers for BLE traffic. They compute an additive checksum, hex-encode byte
 * arrays, read a two-character command code, match UUIDs against short ids, check whether the
 * default Bluetooth adapter is on, decode byte pairs into characters, and build bit strings. The
 * encodeHexStr overloads each pass down to encodeHex with a lowercase or uppercase digit table.
 */
package com.ixreno.util

import android.bluetooth.BluetoothAdapter
import java.util.UUID

object BleUtil {
    const val SPEED = 0

    /**
     * Adds signed bytes from offset for len bytes and keeps the low 8 bits, which equals the
     * unsigned sum modulo 256; e.g. 0x80 (-128) plus 0x90 (-112) gives -240, and -240 and 0xff is
     * 0x10.
     */
    fun checksum(buf: ByteArray, offset: Int, len: Int): Int {
        var result = 0
        for (i in 0 until len) {
            result += buf[i + offset].toInt()
        }
        return result and 0xff
    }


    private val DIGITS_LOWER = charArrayOf(
        '0', '1', '2', '3', '4', '5',
        '6', '7', '8', '9', 'a', 'b',
        'c', 'd', 'e', 'f'
    )

    private val DIGITS_UPPER = charArrayOf(
        '0', '1', '2', '3', '4', '5',
        '6', '7', '8', '9', 'A', 'B',
        'C', 'D', 'E', 'F'
    )

    /**
     * Returns a hex char array representing the given byte array.
     *
     * @param data        byte[] data to convert to Hex characters.
     * @param toDigits the output alphabet
     * @return A char[] containing hexadecimal characters from the given alphabet, or null if data is null.
     */
    fun encodeHex(data: ByteArray?, toDigits: CharArray): CharArray? {//将byte[]转为16进制的字符串
        if (data == null) {
            return null
        }
        val l: Int = data.size
        // Each byte becomes two characters, so the output is twice the input length.
        val out = CharArray(l shl 1)
        // two characters form the hex value.
        var i = 0
        var j = 0
        while (i < l) {
            // Masking the sign-extended int and shifting gives each nibble as an index into the
            // table; e.g. 0xA7 becomes 'a' then '7' with the lowercase table.
            out[j++] = toDigits[(0xF0 and data[i].toInt()) ushr 4]
            out[j++] = toDigits[0x0F and data[i].toInt()]
            i++
        }
        return out
    }

    fun encodeHexStr(data: ByteArray?): String {
        return encodeHexStr(data, true)
    }

    fun encodeHexStr(data: ByteArray?, toLowerCase: Boolean): String {
        return encodeHexStr(data, if (toLowerCase) DIGITS_LOWER else DIGITS_UPPER)
    }

    fun encodeHexStr(data: ByteArray?, toDigits: CharArray): String {
        // A null data makes encodeHex return null, so the non-null assertion throws here.
        return String(encodeHex(data, toDigits)!!)
    }

    /**
     * Returns first two character of Array[Byte] as String.
     *
     * @param data        byte[] command byte data response from feature.
     * @return CommandString.
     */
    fun getCommandString(data: ByteArray): String {
        // Needs more than two bytes, so a two-byte array also returns an empty string; each byte
        // is cast straight to a char.
        return if (data.size > 2) "" + data[0].toChar() + data[1].toChar() else ""
    }

    fun compareUUID(uuid: UUID, id: String): Boolean {
        // Drops the hyphens and does a case-insensitive substring match, so a 16-bit id such as
        // "180d" matches 0000180d-0000-1000-8000-00805f9b34fb.
        return uuid.toString().replace("-", "").contains(id, true)
    }

    fun isBluetoothEnabled() = isBluetoothEnabled

    val isBluetoothEnabled: Boolean
        /**
         * The JVM name keeps this getter's signature apart from isBluetoothEnabled(); it returns
         * false when the device has no adapter.
         */
        @JvmName("bluetoothEnabled") get() {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            return adapter != null && adapter.isEnabled
        }

    fun byteToUTF8String(data: ByteArray?): String {
        var str = ""
        if (data != null) {
            var value: Int
            // Reads bytes in pairs, with the first as the low byte and the second as the high
            // byte; a trailing odd byte gets a high byte of 0, so 0x41, 0x00 gives "A".
            for (i in data.indices step 2) {
                value = data[i].toInt() and 0xFF
                value = value or ((if (i + 1 in data.indices) data[i + 1].toInt() else 0x00) and 0xFF shl 8)
                str += String(Character.toChars(value))
            }
        }
        return str
    }

    fun bytesToHexString(src: ByteArray?): String? {
        val stringBuilder = StringBuilder("")
        // Null or empty input returns null; otherwise each byte is two lowercase digits plus a
        // space, e.g. 0x0A, 0xFF gives "0a ff ".
        if (src == null || src.isEmpty()) return null
        for (element in src) {
            val v: Int = element.toInt() and 0xFF
            val hv = Integer.toHexString(v)
            if (hv.length < 2) stringBuilder.append(0)
            stringBuilder.append(hv)
            stringBuilder.append(" ")
        }
        return stringBuilder.toString()
    }

    fun binaryToByte(binary: String): Byte {
        // toByte keeps the low 8 bits, so "11111111" gives -1.
        return binary.toInt(2).toByte()
    }

    fun byteToBitArray(b: Byte, totalBytes: Int): CharArray {
        // totalBytes is the pad width in characters; the unsigned binary string is left-padded
        // with zeros, so 5 with width 8 gives "00000101".
        val strResult = String.format(
            "%" + totalBytes + "s",
            Integer.toBinaryString(b.toInt() and 0xFF)
        ).replace(' ', '0')

        return strResult.toCharArray()
    }
}
