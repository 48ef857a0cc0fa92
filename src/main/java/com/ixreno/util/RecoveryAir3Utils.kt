/*
 * Holds stateless byte and file helpers: hex digits, an 8-bit additive checksum, little-endian
 * 4-byte decoding, CRC32 over a whole file or its first bytes, and chunked reads of an update
 * file. The two header builders return only the frame header that starts with 0x55 0xAA, and the
 * caller adds the payload.
 */
package com.ixreno.util

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.zip.CRC32
import java.util.zip.CheckedInputStream

object RecoveryAir3Utils {
  /**
   * Maps 0 to 15 to one uppercase hex digit, for example 10 to "A"; anything else, such as 16 or
   * -1, gives "0".
   */
  fun transNumToStr(num: Int): String? {
    val strs = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F")
    return if (num >= 0 && num < 16) {
      strs[num]
    } else{
      "0"
    }
  }

  /**
   * Sums the first len bytes, each masked with 0xFF, and keeps the low 8 bits. For example 0xFF
   * plus 0x02 gives 0x101, which becomes 0x01.
   */
  fun getCheckSum(result: ByteArray, len: Int): Byte {
    if (len > result.size) {
      return (-1).toByte()
    }
    var checksum = 0
    for (i in 0 until len) {
      checksum += result[i] and 0xFF
    }
    return (checksum and 0xFF).toByte()
  }

  /**
   * endPos is clamped to the last index but startPos is not. With the defaults only data[0] is
   * read, and an empty array gives "" because the range 0..-1 is empty.
   */
  fun byteToString(data: ByteArray?, startPos: Int=0, endPos: Int=0): String {
    var startPos = startPos
    var endPos = endPos
    var info = ""
    if (data == null) {
      return info
    }
    if (data.size - 1 < endPos) {
      endPos = data.size - 1
    }
    for (i in startPos..endPos) {
      info += data[i].toChar()
    }
    return info
  }

  /**
   * Decodes little-endian, with data[index] as the lowest byte, so 01 02 03 04 gives 0x04030201.
   */
  fun byte4ToInt(data: ByteArray, index: Int): Int {
    val b3 = data[index]
    val b2 = data[index + 1]
    val b1 = data[index + 2]
    val b4 = data[index + 3]
    return ((b3.toInt() and 0xFF)
      or ((b2.toInt() and 0xFF) shl 8)
      or ((b1.toInt() and 0xFF) shl 16)
      or (b4.toInt() shl 24))
  }

  /**
   * When isBigIndian is true, buf[index] is the lowest byte; when false, it is the highest. The
   * Int is sign-extended, so FF FF FF FF returns -1L.
   */
  fun byte4ToLong(buf: ByteArray, index: Int, isBigIndian: Boolean= true): Long {
    var crc: Int = 0
    if(isBigIndian) {
      crc = ((buf[index] and 0xFF)
        or ((buf[index + 1] and 0xFF) shl 8)
        or ((buf[index + 2] and 0xFF) shl 16)
        or ((buf[index + 3] and 0xFF) shl 24))
    }else{
      crc = ((buf[index + 3] and 0xFF)
        or ((buf[index + 2] and 0xFF) shl 8)
        or ((buf[index + 1] and 0xFF) shl 16)
        or ((buf[index] and 0xFF) shl 24))
    }

    return crc.toLong()
  }

  /**
   * Reads one byte at a time through the checked stream. On an IOException the CRC of whatever was
   * read so far is returned, which is 0 if nothing was read.
   */
  fun getFileCrc(file: File): Long {
    val crc32 = CRC32()
    try {
      CheckedInputStream(FileInputStream(file), crc32).use { cis ->
        while (cis.read() != -1);
      }
    } catch (e: IOException) {
      e.printStackTrace()
    }
    return crc32.value
  }

  /**
   * Computes the CRC of at most size bytes in chunks of up to 1024. Subtracting the actual count
   * handles short reads. A size of 2500 reads 1024, 1024 and 452.
   */
  fun getFileSizeCrc(file: File, size: Long): Long {
    var fileSize = size
    val crc32 = CRC32()
    try {
      FileInputStream(file).use { bis ->
      while (fileSize > 0) {
        val temp = if (fileSize > 1024) 1024 else fileSize.toInt()
        val tmpByte = ByteArray(temp)
        val len = bis.read(tmpByte)
        if (len <= 0) {
          break
        }
        crc32.update(tmpByte, 0, len)
        fileSize -= len.toLong()
      }
      }
    } catch (e: IOException) {
      e.printStackTrace()
    }
    return crc32.value
  }

  /**
   * Trims the chunk to the bytes actually read: at offset 80 in a 100-byte file with mDFU 64 it
   * returns 20 bytes. An IOException gives an empty array.
   */
  fun getOTAPackage(offset: Int, mDFU: Int, file: RandomAccessFile): ByteArray {
    try {
      file.seek(offset.toLong())
      var data = ByteArray(mDFU)
      val rel = file.read(data, 0, data.size)
      if (rel != mDFU) {
        val newData = ByteArray(rel)
        System.arraycopy(data, 0, newData, 0, rel)
        data = newData
      }
      return data
    } catch (e: IOException) {
      e.printStackTrace()
    }
    return ByteArray(0)
  }

  /**
   * OTA升级数据帧头
   */
  fun fillOTACommandHead(dpType: Int, dataLen: Int): ByteArray {
    // The length is written little-endian, so dataLen 300 (0x012C) becomes 0x2C followed by 0x01.
    var byteOffset = 0
    val otaHead = ByteArray(6)
    otaHead[byteOffset++] = 0x55.toByte()
    otaHead[byteOffset++] = 0xaa.toByte()
    otaHead[byteOffset++] = 0 //OTA升级标记
    otaHead[byteOffset++] = dpType.toByte()
    otaHead[byteOffset++] = (dataLen and 0xff).toByte() //低字节
    otaHead[byteOffset++] = (dataLen shr 8 and 0xff).toByte() //高字节
    return otaHead
  }

  /**
   * 控制帧帧头
   */
  fun fillHead(dpType: Int, dataLen: Int): ByteArray {
    // Byte 3 is fixed at 0x06 and only the low byte of dpType is kept. For dataLen 3 the
    // total-length field is 08 00 and the data-length field is 03 00.
    var index = 0
    val result = ByteArray(11)
    val recoveryAir3RepeatNum:Byte = 1
    result[index++] = 0x55.toByte() // 帧头
    result[index++] = 0xAA.toByte()
    result[index++] = 0 //控制信息指令帧

    result[index] = 0x06.toByte()
    index++ // 保留

    //dataLen+datatype（2个字节）+执行次数（1个字节）+长度（2个字节）
    val temp1 = dataLen + 5
    result[index++] = (temp1 and 0xFF).toByte() // 低字节
    result[index++] = (temp1 shr 8 and 0xFF).toByte() // 高字节

    result[index++] = dpType.toByte() // 数据类型低字节

    result[index++] = 0x00.toByte() // 数据类型高字节

    // 执行次数：01
    result[index++] = recoveryAir3RepeatNum

    // 数据长度
    result[index++] = (dataLen and 0xFF).toByte() // 低字节
    result[index++] = (dataLen shr 8 and 0xFF).toByte() // 高字节
    return result
  }

}
