/*
 * Splits a byte array into numbered packets and sends each one as a module-update write, then
 * sends a closing packet and reports success with the manager's state. Every packet starts with a
 * four-byte header holding the total packet count and the packet index, each as a big-endian
 * 16-bit value. Each collect suspends until its flow completes, so the writes go out strictly in
 * order.
 */
package com.ixreno

import com.ixreno.actions.device.theragunf.TheragunFSendBytesAction
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.TheragunFUtills
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<TheragunFDeviceState>>.sendF1ModulePacketProducer(
    singlePacketLength: Int,
    bytesToSend: ByteArray,
    manager: TheraGunFBleManager
) {
    var singlePacketLengthLocal = singlePacketLength
    val useF1Header: Boolean

    // Above 127 the payload per packet is the given length minus 9, otherwise minus 8, and the
    // same test picks the header form passed to getBufferArrayToSend; for example, 244 gives 235
    // payload bytes and 20 gives 12.
    if (singlePacketLengthLocal > 127) {
        useF1Header = true
        singlePacketLengthLocal -= 9
    } else {
        useF1Header = false
        singlePacketLengthLocal -= 8
    }

    val totalLength = bytesToSend.size
    // For example, 500 bytes at 235 per packet give 2 full packets and a last packet of 30 bytes,
    // so indices run from 0 to 2 and the count is 3; when the size divides evenly, the last packet
    // holds only its header.
    val numberOfPackets = totalLength / singlePacketLengthLocal
    val lastPacketLength = totalLength % singlePacketLengthLocal

    // 8 / 2 is 4, the header size, and the full-packet buffer is reused on every pass, with each
    // pass overwriting all of its bytes.
    var byteBufToSent = ByteArray(singlePacketLengthLocal + 8 / 2)
    var lastByteBufToSent = ByteArray(lastPacketLength + 8 / 2)

    var dataIndex = 0

    // Nothing is sent, not even the final message, when there is no packet to send
    if (numberOfPackets < 0) return

    for (packetIndex in 0..numberOfPackets) {
        if (packetIndex != numberOfPackets) {
            byteBufToSent[0] = ((numberOfPackets + 1) shr 8 and 0xFF).toByte()
            byteBufToSent[1] = ((numberOfPackets + 1) and 0xFF).toByte()
            byteBufToSent[2] = (packetIndex shr 8 and 0xFF).toByte()
            byteBufToSent[3] = (packetIndex and 0xFF).toByte()

            for (idx in 0 until singlePacketLengthLocal) {
                byteBufToSent[idx + 8 / 2] = bytesToSent(bytesToSend, dataIndex++)
            }
        } else {
            lastByteBufToSent[0] = ((numberOfPackets + 1) shr 8 and 0xFF).toByte()
            lastByteBufToSent[1] = ((numberOfPackets + 1) and 0xFF).toByte()
            lastByteBufToSent[2] = (packetIndex shr 8 and 0xFF).toByte()
            lastByteBufToSent[3] = (packetIndex and 0xFF).toByte()

            for (idx in 0 until lastPacketLength) {
                lastByteBufToSent[idx + 8 / 2] = bytesToSent(bytesToSend, dataIndex++)
            }
        }

        val dataToSend = if (packetIndex == numberOfPackets) {
            TheragunFUtills.getBufferArrayToSend(
                lastByteBufToSent, lastPacketLength + 8 / 2, useF1Header
            )
        } else {
            TheragunFUtills.getBufferArrayToSend(
                byteBufToSent, singlePacketLengthLocal + 8 / 2, useF1Header
            )
        }

        TheragunFSendBytesAction.sendModuleUpdate(dataToSend)
            .collect(F1ModuleUpdateCollector(this, manager))
    }

    // The closing packet repeats the packet count in both fields, so its index is one past the
    // last data packet.
    val finalMessage = ByteArray(8 / 2)
    finalMessage[0] = ((numberOfPackets + 1) shr 8 and 0xFF).toByte()
    finalMessage[1] = ((numberOfPackets + 1) and 0xFF).toByte()
    finalMessage[2] = ((numberOfPackets + 1) shr 8 and 0xFF).toByte()
    finalMessage[3] = ((numberOfPackets + 1) and 0xFF).toByte()
    val messageToSend =
        TheragunFUtills.getBufferArrayToSend(finalMessage, 8 / 2, useF1Header)

    TheragunFSendBytesAction.sendModuleUpdate(messageToSend)
        .collect(F1ModuleFinalCollector(this, manager))

    // Success is reported only after the closing write's flow has been fully collected.
    trySendAndClose(emit = BleResult.Success(data = manager.deviceState))
}

/**
 * Returns 0 for any index outside the array instead of throwing.
 */
private fun bytesToSent(bytesToSent: ByteArray, dataIndex: Int): Byte {
    return if (dataIndex >= 0 && dataIndex <= bytesToSent.lastIndex) {
        bytesToSent[dataIndex]
    } else {
        0
    }
}
