/*
 * Writes bytes to a BLE characteristic and reports the outcome as a Flow of BleResult, optionally
 * waiting for an acknowledgement notification. A collector started when the object is first used
 * records the time and bytes of each acknowledgement from NotificationAction, which the ANY and NO
 * acknowledgement paths read back. writeCharacteristic first throttles requests that arrive closer
 * together than the request's minimum interval. It then collects the inner write flow, whose
 * single Boolean selects either failure or one of three acknowledgement strategies. The
 * timestamps, multiplier and last acknowledgement are object-level state shared by all callers.
 */
package com.ixreno.actions.ble

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.RecoveryAirUtils
import com.ixreno.util.debugBleLog
import com.ixreno.util.trySendAndClose
import java.util.Calendar
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object WriteAction {

    /**
     * Moment before which a new request counts as too fast; it is set past now by the delay given
     * to the last throttled request, or by 15 ms otherwise.
     */
    var lastWriteRequestReceivedTimestamp: Long = 0
    /**
     * Count of consecutive too-fast requests, reset to 0 by any request arriving after the
     * interval.
     */
    var requestIntervalMultiplier = 0
    var lastAcknowledgementReceivedTimestamp: Long = 0

    private var lastAcknowledgement = byteArrayOf()
    var onAcknowledgement: ((NotificationResponseDetail) -> Unit)? = null

    /**
     * Runs once on first access of the object and keeps collecting in GlobalScope for the life of
     * the process.
     */
    init {
        GlobalScope.launch() {
            NotificationAction.acknowledgementObservable.collect() {
                lastAcknowledgementReceivedTimestamp = Calendar.getInstance().timeInMillis
                lastAcknowledgement = it.bytes
                onAcknowledgement?.invoke(it)
            }
        }
    }

    /**
     * Returns a flow that ends with a result after the write and any required acknowledgement
     * wait; every branch sends through trySendAndClose.
     */
    @FlowPreview
    @ExperimentalCoroutinesApi
    suspend fun writeCharacteristic(writeRequest: WriteActionRequest): Flow<BleResult<WriteActionResponse>> =
        callbackFlow { // result success or not
            val startTimestamp = Calendar.getInstance().timeInMillis

            // A zero interval turns throttling off, leaving the timestamps and multiplier
            // untouched.
            if (writeRequest.minimumRequestInterval != 0L) {
                if (startTimestamp - lastWriteRequestReceivedTimestamp < writeRequest.minimumRequestInterval) {
                    requestIntervalMultiplier += 1
                    // With an interval of 100 ms, the first too-fast request waits 100*1 + 0 = 100
                    // ms and the second waits 100*2 + 10 = 210 ms.
                    val delayMS =
                        writeRequest.minimumRequestInterval * requestIntervalMultiplier + ((requestIntervalMultiplier - 1) * 10)
                    // Moved to the end of this delay, so a request arriving meanwhile is also
                    // judged too fast and waits longer.
                    lastWriteRequestReceivedTimestamp = Calendar.getInstance().timeInMillis + delayMS
                    debugBleLog("avt Request ${RecoveryAirUtils.toStringRep(writeRequest.sendByte)} received too fast. requestIntervalMultiplier = $requestIntervalMultiplier")
                    delay(delayMS)
                } else {
                    lastWriteRequestReceivedTimestamp = Calendar.getInstance().timeInMillis + 15
                    requestIntervalMultiplier = 0
                }
            }

            // write emits one Boolean: true on a successful write, false otherwise.
            write(writeRequest).collect {
                when {
                    !it -> {
                        trySendAndClose(
                            BleResult.Error(
                                "Problems",
                                WriteActionResponse(false)
                            )
                        )
                        return@collect
                    }
                    writeRequest.acknowledgementType == WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT -> {
                        // A timeout of 200 gives count 20, so 0..20 makes 21 checks 10 ms apart
                        // after this 50 ms pause.
                        delay(50)
                        val count = writeRequest.acknowledgementTimeout / 10
                        for (number in 0..count) {
                            // Compared with startTimestamp, which is taken before the throttling
                            // delay, so an acknowledgement recorded during that delay also counts.
                            if (isAnyAcknowledgementReceivedRecently(startTimestamp)) {
                                debugBleLog("avt clossed flow")
                                trySendAndClose(
                                    BleResult.Success(
                                        WriteActionResponse(
                                            true,
                                            lastAcknowledgement.copyOf()
                                        )
                                    )
                                )
                                return@collect
                            }
                            debugBleLog("avt delayed flow")
                            delay(10)
                        }
                        debugBleLog("avt error flow")
                        trySendAndClose(
                            BleResult.Error(
                                "Problems",
                                WriteActionResponse(false)
                            )
                        )
                        return@collect
                    }
                    writeRequest.acknowledgementType == WriteActionRequest.AcknowledgementType.SPECIFIC_ACKNOWLEDGEMENT -> {
                        // this job runs asynchronously so the timeout below can run alongside it

                        val job = launch {

                            // Uses its own collector, so it accepts only acknowledgements stamped
                            // after the start that the request's listener also approves.
                            NotificationAction.acknowledgementObservable.collect {
                                if (it.timeStemp > startTimestamp && writeRequest.onAckReceivedListener(
                                        it
                                    )
                                ) {
                                    debugBleLog("avt waiting success for specific Ack.")
                                    trySendAndClose(
                                        BleResult.Success(
                                            WriteActionResponse(
                                                true,
                                                it.bytes.copyOf()
                                            )
                                        )
                                    )
                                    // Cancels the launched job, which ends this collector after
                                    // the first match.
                                    cancel()
                                }
                            }
                        }
                        debugBleLog("avt waiting for specific Ack")
                        // The wait is a fixed 5000 ms and does not use acknowledgementTimeout.
                        delay(5000)
                        job.cancel()
                        debugBleLog("avt waiting over for specific Ack. no response received")
                        trySendAndClose(
                            BleResult.Error(
                                "Problems",
                                WriteActionResponse(false)
                            )
                        )
                        return@collect
                    }
                    writeRequest.acknowledgementType == WriteActionRequest.AcknowledgementType.NO_ACKNOWLEDGEMENT -> {
                        // Does not wait; the bytes returned are whatever acknowledgement was last
                        // recorded, which may come from an earlier request.
                        trySendAndClose(
                            BleResult.Success(
                                WriteActionResponse(
                                    true,
                                    lastAcknowledgement.copyOf()
                                )
                            )
                        )
                        return@collect
                    }
                }
                return@collect
            }
        }

    /**
     * True when any acknowledgement was recorded after the given start time.
     */
    private fun isAnyAcknowledgementReceivedRecently(requestTimeStemp: Long): Boolean {
        return requestTimeStemp < lastAcknowledgementReceivedTimestamp
    }


    @ExperimentalCoroutinesApi
    private suspend fun write(writeRequest: WriteActionRequest): Flow<Boolean> =
        callbackFlow {
            // Looks for the write characteristic whose key equals the request's
            // writeCharacteristicKey; a missing connection or services gives null and a false
            // result.
            val matchedData =
                writeRequest.connectionDetails?.connectedDeviceDetails?.deviceServices?.write_UUID_chara?.firstOrNull {
                    it.key == writeRequest.writeCharacteristicKey
                }
            if (matchedData != null) {
                // The success callback emits true and the error callback emits false, each closing
                // the flow.
                writeRequest.connectionDetails!!.bleConnection!!.writeCharacteristic(
                    matchedData.uuid,
                    writeRequest.sendByte
                ).subscribe({ bytes ->
                    debugBleLog("avt Bytes sent = ${RecoveryAirUtils.toStringRep(writeRequest.sendByte)}")
                    trySendAndClose(true)
                }, { throwable ->
                    throwable?.printStackTrace()
                    trySendAndClose(false)
                })

            } else {
                trySendAndClose(false)
            }
            // Keeps the callbackFlow open until one of the sends above closes it.
            awaitClose { }
        }

}
