/*
 * Converts strings and numbers into command bytes and makes device-name text safe to send. Names
 * are accepted when they are non-blank, at most 15 characters, and use only letters, digits,
 * underscore, hyphen or whitespace.
 */
package com.ixreno.util

object RecoveryAirUtils {

  private val validRegexPattern = "^[0-9A-Za-z_\\-\\s]+[0-9A-Za-z_\\-\\s]*$".toRegex()

  fun getByteArrayFromString(string: String): ByteArray {
    // ISO-8859-1 gives one byte per character.
    val value = string.toByteArray(charset = Charsets.ISO_8859_1)
    debugBleLog("avt value returned = ${value.toStringRep()}")
    return value
  }

  /**
   * Writes checksum in base 256, lowest byte first, and drops any higher bytes: 0x1234 with length
   * 2 gives [0x34, 0x12].
   */
  fun getByteArrayOfChecksum(checksum: Long, length: Int = 2): ByteArray {
    val retval = ByteArray(length)
    var mChecksum = checksum
    for (index in retval.indices) {
      retval[index] = (mChecksum % 256).toByte()
      mChecksum /= 256
    }
    debugBleLog("value returned = ${retval.toStringRep()}")
    return retval
  }

  fun getByteArrayOfChecksum(checksum: Int, length: Int = 2): ByteArray {
    return getByteArrayOfChecksum(checksum.toLong(), length)
  }

  /**
   * The member and the extension would both compile to toStringRep(byte[]) on the JVM, so this one
   * gets another JVM name. A null array prints "[]", and [1, -1] prints "[1 -1 ]".
   */
  @JvmName("toStringRepOf")
  fun toStringRep(bytes: ByteArray?) = bytes.toStringRep()

  fun ByteArray?.toStringRep(): String {
    var retStr = "["
    this?.asIterable()?.forEachIndexed { _, byte -> retStr += "$byte " }
    retStr += "]"
    return retStr
  }

  /**
   * Strips disallowed characters and cuts the result to 15 characters. If only whitespace or
   * nothing remains, it becomes "Unknown"; for example "Café!" becomes "Caf".
   */
  fun getValidStringForCommand(value: String): String {
    var newValue = value
    if (!isValidString(newValue)) {
      newValue = newValue.replace("[^A-Za-z0-9_\\-\\s]".toRegex(), "")
      if (newValue.length > 15) {
        newValue = newValue.subSequence(0, 15).toString()
      }

      if (!isValidString(newValue)) {
        newValue = "Unknown"
      }
    }

    return newValue
  }

  fun isValidString(value: String): Boolean {
    if (value.isBlank()) {
      return false
    }
    if (value.length > 15) {
      return false
    }
    if (!value.matches(validRegexPattern)) {
      return false
    }
    return true
  }
}
