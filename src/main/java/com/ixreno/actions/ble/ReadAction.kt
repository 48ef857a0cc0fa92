/*
 * Reads one BLE characteristic as a flow of results. The private read finds the UUID by key,
 * subscribes to the connection's read and sends the bytes, or an empty array on any failure, then
 * closes. readCharacteristic maps non-empty bytes to Success and empty ones to Error.
 */
package com.ixreno.actions.ble

import com.ixreno.model.BleResult
import com.ixreno.model.ReadActionRequest
import com.ixreno.util.RecoveryAirUtils
import com.ixreno.util.debugBleLog
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object ReadAction {
    /** Reads the characteristic once; emits Success for non-empty data, Error otherwise. */
    suspend fun readCharacteristic(readRequest: ReadActionRequest): Flow<BleResult<ByteArray>> =
        callbackFlow {
            // An empty array stands for every failure, so a characteristic that really returns
            // zero bytes also becomes Error.
            read(readRequest).collect { result ->
                if (result.isNotEmpty())
                    trySendAndClose(BleResult.Success(result))
                else
                    trySendAndClose(BleResult.Error("Problems", result))
            }
        }

    private suspend fun read(readRequest: ReadActionRequest): Flow<ByteArray> = callbackFlow {
        val characteristicDetails =
            readRequest.connectionDetails?.connectedDeviceDetails?.deviceServices?.read_UUID_chara?.firstOrNull { it.key == readRequest.readCharacteristicKey }
        when {
            // A missing connection, services map or key match all end here without touching the
            // connection.
            characteristicDetails == null || readRequest.connectionDetails.bleConnection == null -> {
                trySendAndClose(byteArrayOf())
            }
            else -> {
                readRequest.connectionDetails.bleConnection!!.readCharacteristic(
                    characteristicDetails.uuid
                ).subscribe(
                    { bytes: ByteArray ->
                        debugBleLog("avt Bytes read = ${RecoveryAirUtils.toStringRep(bytes)}")
                        trySendAndClose(bytes)
                    }
                ) { throwable: Throwable? ->
                    throwable?.printStackTrace()
                    // Errors become an empty array rather than an exception, so the caller gets
                    // Error instead of a failed flow.
                    trySendAndClose(byteArrayOf())
                }
            }
        }

        // Keeps the flow open until one of the trySendAndClose calls closes the channel.
        awaitClose {}
    }
}
