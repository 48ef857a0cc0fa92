/*
 * Builds the framed byte commands a TheraWave device takes over BLE for custom presets and sends
 * each one as a single characteristic write on the manager's connection, returning the write's
 * result Flow. Each frame is 0xAA, a checksum byte, the command and a payload length, with the
 * checksum filled in last. Saving a preset is a sequence: requestSavePresetOnDevice serialises the
 * card into presetDataBuf and announces the package count, then each savePresets call sends the
 * package selected by curPkgNum. setSinglePacketDataLength sets mSinglePacketLength, which both
 * steps read to size packages, so it must be called before an upload starts.
 */
package com.ixreno.actions.device.therawave

import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.actions.device.therawave.model.PresetRowCard
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.BleUtil
import com.ixreno.util.and

import java.util.zip.CRC32

import kotlinx.coroutines.flow.Flow

object DeviceCustomPresetAction {
    private const val SEND_HEAD = 0xAA
    const val CMD_PRESET_ORDER = 0x09
    const val CMD_GET_PRESET_NAME = 0x1E
    private const val CMD_PREVIEW_PRESET = 0x08
    private const val CMD_UPDATE_MODULE_FM_REQ = 0x32
    private const val CMD_UPDATE_MODULE_FM_DATA = 0x33
    /**
     * Serialised preset from the last requestSavePresetOnDevice call; savePresets reads its
     * packages from here and throws NullPointerException if it was never built.
     */
    var presetDataBuf: ByteArray? = null

    /**
     * Read offset into presetDataBuf that advances with every copied byte; it is never recomputed
     * from curPkgNum, so the two must stay in step.
     */
    private var curDataNum = 0
    /**
     * Package that the next savePresets call sends; it is only reset here, so the caller advances
     * it after each package.
     */
    var curPkgNum = 0
    var totalPkgNum = 0
    var pkgSize = 0
    private var retryCount = 0
    private var mSinglePacketLength = 128
    private var twoByteDataLength = true
    private var bleSingleDataLength = 20

    private suspend fun writeCharacteristic(array: ByteArray) = WriteAction.writeCharacteristic(
        WriteActionRequest(
            bleConnection = TheraWaveBleManager.getInstance().connection,
            command = array,
            acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
        )
    )

    suspend fun reArrangePresetOrderOnDevice(presetOrder: List<Int>) = writeCharacteristic(getReArrangePresetOrderBytes(presetOrder))

    /**
     * Payload is five bytes preset to 1, 2, 4, 1, 3. Order entries replace bytes from index 5,
     * each truncated to a byte, so index 4 keeps 1 and fewer than four entries leave defaults;
     * e.g. [3, 1, 2, 4] gives 1, 3, 1, 2, 4, while a fifth entry throws
     * ArrayIndexOutOfBoundsException.
     */
    private fun getReArrangePresetOrderBytes(customPresetOrderList: List<Int>): ByteArray {
        var cnt = 0
        val bytesToSend = ByteArray(9)
        bytesToSend[0] = SEND_HEAD.toByte()
        bytesToSend[2] = CMD_PRESET_ORDER.toByte()
        bytesToSend[3] = 5
        bytesToSend[4] = 1
        bytesToSend[5] = 2
        bytesToSend[6] = 4
        bytesToSend[7] = 1
        bytesToSend[8] = 3

        // the order entries overwrite the payload starting at index 5
        customPresetOrderList.forEach {
            bytesToSend[5 + cnt++] = it.toByte()
        }

        // The checksum starts at index 2 and spans 7 bytes, the command through the last payload
        // byte, and is written last so that it covers the final payload.
        bytesToSend[1] = BleUtil.checksum(bytesToSend, 2, 7).toByte()
        return bytesToSend
    }

    suspend fun getPresetName(presetSlot: Int) = writeCharacteristic(getPresetNameBytes(presetSlot))

    /**
     * One-byte payload keeps only the slot's low 8 bits, so slot 257 is sent as 1.
     */
    private fun getPresetNameBytes(presetSlot: Int): ByteArray {
        val bytesToSend = ByteArray(5)
        bytesToSend[0] = SEND_HEAD.toByte()
        bytesToSend[2] = CMD_GET_PRESET_NAME.toByte()
        bytesToSend[3] = 1
        bytesToSend[4] = (presetSlot and 0xFF).toByte()
        bytesToSend[1] = BleUtil.checksum(bytesToSend, 2, 3).toByte()
        return bytesToSend
    }

    /**
     * Lays out a 32-byte header, one 32-byte record per step, then the icon at two bytes per
     * pixel, and resets the upload counters so the next upload starts at package 0. Everything
     * must fit in the 65,408-byte scratch array or ArrayIndexOutOfBoundsException is thrown; e.g.
     * 4 steps and a 100×100 icon need 160 + 20,000 bytes.
     */
    private fun getPresetDataToWrite(presetCard: PresetRowCard) {
        curDataNum = 0
        curPkgNum = 0
        retryCount = 0
        totalPkgNum = 0

        var lengthDataPresetToWrite = 0
        val presetDataToWrite = ByteArray(32 * 2044)
        presetDataToWrite[lengthDataPresetToWrite++] = 'P'.code.toByte() // magic header
        val presetPositionStr = String.format("%d", presetCard.presetId)
        // Only the first character of the decimal id is stored, so ids 3 and 35 both give '3'.
        presetDataToWrite[lengthDataPresetToWrite++] = presetPositionStr[0].code.toByte() // preset number
        lengthDataPresetToWrite += 4 // bytes 2..5 hold the CRC32, filled in below
        // From byte 6: step count, total time (little-endian), cycle count, and icon width and
        // height (little-endian); when there is no icon, width and height are 0.
        presetDataToWrite[lengthDataPresetToWrite++] = presetCard.stepList.size.toByte() // no of steps
        presetDataToWrite[lengthDataPresetToWrite++] = (presetCard.totalTime and 0xFF).toByte() // time_byte_1_total_time
        presetDataToWrite[lengthDataPresetToWrite++] = ((presetCard.totalTime shr 8) and 0xFF).toByte() // time_byte_2

        presetDataToWrite[lengthDataPresetToWrite++] = presetCard.cycleNum.toByte()
        val bitmap = presetCard.presetBitmapIcon
        presetDataToWrite[lengthDataPresetToWrite++] = (if (bitmap != null) bitmap.width and 0xFF else 0x00).toByte()
        presetDataToWrite[lengthDataPresetToWrite++] = (if (bitmap != null) (bitmap.width shr 8) and 0xFF else 0x00).toByte()
        presetDataToWrite[lengthDataPresetToWrite++] = (if (bitmap != null) bitmap.height and 0xFF else 0x00).toByte()
        presetDataToWrite[lengthDataPresetToWrite++] = (if (bitmap != null) (bitmap.height shr 8) and 0xFF else 0x00).toByte()

        // Preset name
        val presetTitle = presetCard.presetTitle
        val presetDesc = presetCard.presetSubTitle
        // The name fills bytes 14..22 and the description 23..31, each zero-padded to 9 bytes with
        // every character cut to its low byte. A longer name spills into the description field,
        // which then overwrites it; a longer description runs on past byte 31.
        if (!presetTitle.isNullOrEmpty()) {
            for (i in 0 until presetTitle.length) {
                presetDataToWrite[i + lengthDataPresetToWrite] = presetTitle[i].code.toByte()
            }

            lengthDataPresetToWrite += 9
            val lengthToWrite = 9 - presetTitle.length
            for (i in 0 until lengthToWrite) {
                presetDataToWrite[i + lengthDataPresetToWrite - lengthToWrite] = 0x00.toByte()
            }
        } else {
            for (i in 0..8) {
                presetDataToWrite[i + lengthDataPresetToWrite] = 0x00.toByte()
            }
            lengthDataPresetToWrite += 9
        }

        // Preset description
        if (!presetDesc.isNullOrEmpty()) {
            for (i in 0 until presetDesc.length) {
                presetDataToWrite[i + lengthDataPresetToWrite] = presetDesc[i].code.toByte()
            }

            lengthDataPresetToWrite += 9
            val lengthToWrite = 9 - presetDesc.length
            for (i in 0 until lengthToWrite) {
                presetDataToWrite[i + lengthDataPresetToWrite - lengthToWrite] = 0x00.toByte()
            }
        } else {
            for (i in 0..8) {
                presetDataToWrite[i + lengthDataPresetToWrite] = 0x00.toByte()
            }
            lengthDataPresetToWrite += 9
        }

        // Step i becomes a record at offset 32 × (i + 1): 14 field bytes, with body type,
        // operating time and control value little-endian, the card's shared break period and
        // control type cut to 4 bits, then 18 zero bytes.
        presetCard.stepList.indices.forEach { i: Int ->
            presetDataToWrite[lengthDataPresetToWrite++] = (i and 0xFF).toByte()
            presetDataToWrite[lengthDataPresetToWrite++] = (presetCard.stepList[i].gripType and 0xFF).toByte()
            presetDataToWrite[lengthDataPresetToWrite++] = (presetCard.stepList[i].attachmentType and 0xFF).toByte()
            presetDataToWrite[lengthDataPresetToWrite++] = (presetCard.stepList[i].bodyType and 0xFF).toByte()
            presetDataToWrite[lengthDataPresetToWrite++] = ((presetCard.stepList[i].bodyType and 0xFF00) shr 8).toByte()
            presetDataToWrite[lengthDataPresetToWrite++] = (presetCard.stepList[i].forceType and 0xFF).toByte()
            presetDataToWrite[lengthDataPresetToWrite++] = (presetCard.stepList[i].flag and 0xFF).toByte()
            presetDataToWrite[lengthDataPresetToWrite++] = (presetCard.stepList[i].operatingTime and 0xFF).toByte()
            presetDataToWrite[lengthDataPresetToWrite++] = ((presetCard.stepList[i].operatingTime and 0xFF00) shr 8).toByte()
            presetDataToWrite[lengthDataPresetToWrite++] = (presetCard.breakPeriod).toByte()
            presetDataToWrite[lengthDataPresetToWrite++] = 0x00
            presetDataToWrite[lengthDataPresetToWrite++] = (presetCard.stepList[i].controlType and 0x0f).toByte()
            presetDataToWrite[lengthDataPresetToWrite++] = (presetCard.stepList[i].controlValue and 0xFF).toByte()
            presetDataToWrite[lengthDataPresetToWrite++] = ((presetCard.stepList[i].controlValue and 0xFF00) shr 8).toByte()

            for (j in 0..5) {
                presetDataToWrite[lengthDataPresetToWrite++] = 0x00.toByte()
                presetDataToWrite[lengthDataPresetToWrite++] = 0x00.toByte()
                presetDataToWrite[lengthDataPresetToWrite++] = 0x00.toByte()
            }
        }

        // This equals the running offset, the header plus one record per step (e.g. 3 steps give
        // 128), and is where the pixels start.
        lengthDataPresetToWrite = (presetCard.stepList.size + 1) * 32

        // Icon pixels as RGB565
        val bmpWidth = bitmap?.width ?: 0
        val bmpHeight = bitmap?.height ?: 0
        // Pixels are written row by row as big-endian RGB565 with alpha dropped: the first byte
        // holds red's top 5 bits and green's top 3, the second green's next 3 and blue's top 5;
        // e.g. 0xFFFF0000 gives 0xF8, 0x00.
        for (i in 0 until bmpHeight) {
            for (j in 0 until bmpWidth) {
                val color = bitmap?.getPixel(j, i) ?: 0
                val R = 0xff and (color shr 16)
                val G = 0xff and (color shr 8)
                val B = 0xff and color
                presetDataToWrite[lengthDataPresetToWrite++] = ((R and 0xF8) or (G shr 5)).toByte()
                presetDataToWrite[lengthDataPresetToWrite++] = ((B shr 3) or (G shl 3 and 0xE0)).toByte()
            }
        }

        // The CRC covers the whole scratch array, including the zero tail past the image, while
        // bytes 2..5 are still zero; it is then stored little-endian in those bytes.
        val crc32 = CRC32()
        crc32.update(presetDataToWrite)
        val crcValue = crc32.value.toInt()

        presetDataToWrite[2] = (crcValue and 0xFF).toByte()
        presetDataToWrite[3] = ((crcValue shr 8) and 0xFF).toByte()
        presetDataToWrite[4] = ((crcValue shr 16) and 0xFF).toByte()
        presetDataToWrite[5] = ((crcValue shr 24) and 0xFF).toByte()

        presetDataBuf = ByteArray(lengthDataPresetToWrite)
        System.arraycopy(presetDataToWrite, 0, presetDataBuf, 0, lengthDataPresetToWrite)
    }

    /**
     * bytesToSend is always assigned, because getPresetDataToWrite has just set presetDataBuf.
     */
    suspend fun requestSavePresetOnDevice(preset: PresetRowCard): Flow<BleResult<WriteActionResponse>> {
        getPresetDataToWrite(preset)
        lateinit var bytesToSend: ByteArray
        presetDataBuf?.let { bytesToSend = getRequestSavePresetBytes(it) }
        return writeCharacteristic(bytesToSend)
    }

    /**
     * The count assumes mSinglePacketLength − 8 bytes per package and uses integer division; e.g.
     * a length of 128 and a 500-byte image give 500 / 120 = 4, sent big-endian.
     */
    private fun getRequestSavePresetBytes(presetArray: ByteArray): ByteArray {
        val bytesToSend = ByteArray(6)
        val packetDataLength = mSinglePacketLength - 8
        val pkgTotal = presetArray.size / packetDataLength
        bytesToSend[0] = SEND_HEAD.toByte()
        bytesToSend[2] = CMD_UPDATE_MODULE_FM_REQ.toByte()
        bytesToSend[3] = 2
        bytesToSend[4] = ((pkgTotal shr 8) and 0xFF).toByte() //FM file packet total
        bytesToSend[5] = (pkgTotal and 0xFF).toByte()

        bytesToSend[1] = BleUtil.checksum(bytesToSend, 2, 4).toByte()
        return bytesToSend
    }

    suspend fun savePresets() = savePresetDataToDevice()

    /**
     * Each package is a 4-byte header, the total and then the package number (both big-endian),
     * followed by its data. Packages below totalPkgNum are full, package totalPkgNum carries the
     * remainder, and any higher number returns null.
     */
    private suspend fun savePresetDataToDevice(): Flow<BleResult<WriteActionResponse>>? {
        // Package data plus the 4-byte header plus 4 or 5 frame bytes fills mSinglePacketLength
        // exactly: 128 gives 119 data bytes and a two-byte length field, and 20 gives 12 and a
        // one-byte field.
        if (mSinglePacketLength > 127) {
            pkgSize = mSinglePacketLength - 9
            twoByteDataLength = true
        } else {
            pkgSize = mSinglePacketLength - 8
            twoByteDataLength = false
        }
        val presetSize = presetDataBuf?.size
        // E.g. 300 bytes at 119 per package: packages 0 and 1 carry 119 bytes each and package 2
        // the remaining 62; when the size divides evenly, the last package carries only its
        // header.
        val pkgTotal = presetSize!! / pkgSize
        totalPkgNum = pkgTotal
        val lastPkgLength = presetSize % pkgSize
        val lastPkg = ByteArray(lastPkgLength + 4)
        val currPkg = ByteArray(pkgSize + 4)

        if (curPkgNum > totalPkgNum) {
            return null
        }

        if (curPkgNum == totalPkgNum) {
            lastPkg[0] = ((pkgTotal shr 8) and 0xFF).toByte()
            lastPkg[1] = (pkgTotal and 0xFF).toByte()
            lastPkg[2] = ((curPkgNum shr 8) and 0xFF).toByte()
            lastPkg[3] = (curPkgNum and 0xFF).toByte()

            for (i in 0 until lastPkgLength) {
                lastPkg[i + 4] = presetDataBuf!![curDataNum++]
            }
        } else {
            currPkg[0] = ((pkgTotal shr 8) and 0xFF).toByte()
            currPkg[1] = (pkgTotal and 0xFF).toByte()
            currPkg[2] = ((curPkgNum shr 8) and 0xFF).toByte()
            currPkg[3] = (curPkgNum and 0xFF).toByte()
            var j = 0
            while (j < pkgSize) {
                currPkg[j + 4] = presetDataBuf!![curDataNum++]
                j++
            }
        }

        lateinit var bytesToSend: ByteArray
        if (curPkgNum == totalPkgNum) {
            bytesToSend = getBufferArrayToSend(lastPkg, lastPkgLength + 4)
        } else {
            bytesToSend = getBufferArrayToSend(currPkg, pkgSize + 4)
        }
        return writeCharacteristic(bytesToSend)
    }

    /**
     * The frame is built in a 512-byte scratch array and returned trimmed, so dataLength must stay
     * within 507 bytes (two-byte length field) or 508 (one-byte field).
     */
    private fun getBufferArrayToSend(sourceBuffer: ByteArray, dataLength: Int = 0): ByteArray {
        val bufferArr = ByteArray(512)
        val size = getSendArrayLength(bufferArr, sourceBuffer, dataLength)
        val finalSendArray = ByteArray(size)
        System.arraycopy(bufferArr, 0, finalSendArray, 0, size)
        return finalSendArray
    }

    /**
     * Reads the single packet data length from the device response, falling back to 20.
     */
    fun setSinglePacketDataLength(buf: ByteArray, len: Int): Int {
        // The value is big-endian, two bytes into the payload; bit 0x80 of byte 3 marks a two-byte
        // length field, which moves it one byte later. E.g. buf[3] = 0x03, buf[6] = 0x00, buf[7] =
        // 0xF4 gives 244.
        var singleDataLen: Int
        var lenNum: Int
        val index = if ((buf[3] and 0x80) != 0) 7 else 6
        lenNum = index + 1

        singleDataLen = if (lenNum < len) {
            ((buf[index] and 0xFF) shl 8) or (buf[lenNum] and 0xFF)
        } else {
            20
        }

        if (singleDataLen <= 0) {
            singleDataLen = 20
        }

        mSinglePacketLength = singleDataLen
        bleSingleDataLength = singleDataLen
        return singleDataLen
    }

    /**
     * In the two-byte form, byte 3 holds the length's high bits with 0x80 set and byte 4 its low
     * byte; e.g. 123 data bytes give 0x80, 0x7B and a 128-byte frame. Otherwise byte 3 alone holds
     * the length. The return value is the full frame length.
     */
    private fun getSendArrayLength(bufferArr: ByteArray, sourceBuffer: ByteArray, dataLength: Int): Int {
        bufferArr[0] = SEND_HEAD.toByte()
        bufferArr[2] = CMD_UPDATE_MODULE_FM_DATA.toByte()
        var dataLen = if (twoByteDataLength) 5 else 4

        for (i in 0 until dataLength) {
            bufferArr[dataLen++] = sourceBuffer[i]
        }

        if (twoByteDataLength) {
            bufferArr[3] = (((dataLen - 5) shr 8) or 0x80).toByte()
            bufferArr[4] = ((dataLen - 5) and 0xFF).toByte()
        } else {
            bufferArr[3] = (dataLen - 4).toByte()
        }

        bufferArr[1] = BleUtil.checksum(bufferArr, 2, dataLen - 2).toByte()
        return dataLen
    }

    suspend fun previewPresetGen5(preset: PresetRowCard.PresetStepDetail) = writeCharacteristic(getBytesPreviewPreset(preset))

    /**
     * Sends one step as a 32-byte record laid out like a saved step record, except that the step
     * number and break period come from the step itself and control type keeps 5 bits; x ends at
     * 36, so the length byte is 32.
     */
    private fun getBytesPreviewPreset(presetStep: PresetRowCard.PresetStepDetail): ByteArray {
        var x = 0
        val bytes = ByteArray(32 + 4)
        bytes[x++] = SEND_HEAD.toByte()
        bytes[x++] = 0.toByte()
        bytes[x++] = CMD_PREVIEW_PRESET.toByte()
        bytes[x++] = 0.toByte()
        bytes[x++] = (presetStep.stepNum and 0xFF).toByte()
        bytes[x++] = (presetStep.gripType and 0xFF).toByte()
        bytes[x++] = (presetStep.attachmentType and 0xFF).toByte()
        bytes[x++] = (presetStep.bodyType and 0xFF).toByte()
        bytes[x++] = ((presetStep.bodyType and 0xff00) shr 8).toByte()
        bytes[x++] = (presetStep.forceType and 0xFF).toByte()
        bytes[x++] = (presetStep.flag and 0xFF).toByte()
        bytes[x++] = (presetStep.operatingTime and 0xFF).toByte()
        bytes[x++] = ((presetStep.operatingTime and 0xFF00) shr 8).toByte()
        bytes[x++] = (presetStep.breakPeriod and 0xFF).toByte()
        bytes[x++] = 0x00
        bytes[x++] = (0x00 or (presetStep.controlType and 0x1f)).toByte()
        bytes[x++] = (presetStep.controlValue and 0xFF).toByte()
        bytes[x++] = ((presetStep.controlValue and 0xFF00) shr 8).toByte()

        for (i in 0..5) {
            bytes[x++] = 0x00.toByte()
            bytes[x++] = 0x00.toByte()
            bytes[x++] = 0x00.toByte()
        }
        bytes[3] = (x - 4).toByte()
        bytes[1] = BleUtil.checksum(bytes, 2, x - 2).toByte()
        return bytes
    }
}
