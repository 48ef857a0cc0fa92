package com.ixreno.actions.device.goggles

import com.ixreno.GogglesBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.GogglesUtils
import com.ixreno.util.and

/**
 * Unlike the other goggle writes, this one waits for a specific acknowledgement. The reply must be
 * longer than 4 bytes and carry 0x07 at index 2, the same code this request sends. The mask with
 * 0xFF stops a negative byte from failing that comparison.
 */
internal object GoggleRecordOperation {

    /**                             SEND ACTION: Read or delete records
     *  @parm operationType  record operation to perform
     *  @parm packageNumber  package number sent with the operation
     * */
    suspend fun performRecordAction(operationType: GogglesRecordOperation, packageNumber: Int = 1) =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection =  GogglesBleManager.getInstance().connection,
                bytes = getBytes(operationType, packageNumber),
                charToWrite = "goggles_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.SPECIFIC_ACKNOWLEDGEMENT,
                ackResponseValidator = {
                    // Accept only responses whose command byte is 0x07

                    it.bytes.size > 4 && it.bytes[2] and 0xFF == 0x07
                }
            )
        )

    /** Prepare record operation bytes */
    private fun getBytes(operationType: GogglesRecordOperation, packageNumber : Int): ByteArray {
        // Two-byte payload: the operation code, then the package number, which wraps past 255.
        val dataBytes =  byteArrayOf(operationType.value.toByte(), packageNumber.toByte())

        val header = GogglesUtils.fillHead(0x07, dataBytes)
        return header + dataBytes
    }

    /** Supported record operations for Goggles */
    enum class GogglesRecordOperation(val value : Int){
        /**
         * These values are the codes written as the first payload byte, so changing one changes
         * what the device receives.
         */
        READ_FIRST(1),
        READ_NEXT(2),
        DELETE_ALL(3),
    }
}
