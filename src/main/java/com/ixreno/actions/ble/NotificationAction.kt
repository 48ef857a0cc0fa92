/*
 * Subscribes to a BLE notification characteristic and publishes each incoming packet into a flow
 * shared by all instances. setUpNotification finds the characteristic UUID by key in the connected
 * device's services and sets up notifications on the connection. It then reports connection
 * success to the ConnectAction and emits one Boolean result on the returned flow. Packets are
 * stored in acknowledgementObservable with their key and time. Errors or disconnectNotification
 * reset that shared record to an empty one.
 */
package com.ixreno.actions.ble

import com.ixreno.model.BleResult
import com.ixreno.util.RecoveryAirUtils
import com.ixreno.util.debugBleLog
import com.ixreno.util.trySendAndClose
import com.polidea.rxandroidble2.RxBleConnection
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import java.util.Calendar

class NotificationAction {

    fun setUpNotification(bleConnection: RxBleConnection,
                          notificationCharKey: String = "therawave_notify_char",
                          connectAction: ConnectAction,
                          notifyConnectionSuccessStatus: Boolean = true): Flow<BleResult<Boolean>> =
        callbackFlow {
            // Null when the device services or the notify list are missing, or when no entry has
            // this key.
            val notificationCharKeyUUID = connectAction.connectedDeviceDetails.deviceServices?.notify_UUID_chara?.
            filter { notificationCharKey == it.key }?.firstOrNull()

            // With no matching characteristic nothing is sent, and the flow stays open in
            // awaitClose until the collector cancels.
            if (notificationCharKeyUUID != null) {

                bleConnection.setupNotification(notificationCharKeyUUID.uuid).subscribe(
                    { bytesObservable ->
                        "Notification setup done".debugBleLog()
                        connectAction.notifyConnectionSuccess()
                        bytesObservable.subscribe({ responseBytes ->
                            "avt received bytes: ${RecoveryAirUtils.toStringRep(responseBytes)} key = ${notificationCharKey}".debugBleLog()

                            // Notifications arriving too close together are delayed instead of updating the timestamp
                            val currentTimeInMilli = Calendar.getInstance().timeInMillis
                            // Example: last stored time 1000 ms, now 1003 ms, so the gap of 3 is
                            // below 5; this thread sleeps 10 ms and the stored time stays 1000.
                            if(currentTimeInMilli - lastAcknowledgementReceivedTimestamp < 5) {
                                Thread.sleep(10)
                            } else {
                                lastAcknowledgementReceivedTimestamp = Calendar.getInstance().timeInMillis
                            }
                            // Retries compareAndSet until the shared value is replaced, so a
                            // concurrent writer cannot make this update silently fail.
                            while(true) {
                                val oldData = acknowledgementObservable.value
                                if(acknowledgementObservable.compareAndSet(oldData,
                                                                           NotificationResponseDetail(notificationCharKey,
                                                                                                      responseBytes,
                                                                                                      Calendar.getInstance().timeInMillis))) {
                                    break
                                }
                            }
                        }, {
                            // A failure of the byte stream marks the connection as failed and
                            // clears the shared record before the error is reported.
                            it?.printStackTrace()
                            connectAction.notifyConnectionError()
                            disconnectNotification()
                            trySendAndClose(BleResult.Error("Notification setup issue", false))
                        })
                        // Success is reported as soon as the byte stream is subscribed, without
                        // waiting for any packet to arrive.
                        trySendAndClose(BleResult.Success(true))
                    },
                    { throwable ->
                        throwable?.printStackTrace()
                        trySendAndClose(BleResult.Error("Notification setup issue", false))
                        connectAction.notifyConnectionError()
                        disconnectNotification()
                    }
                )
            }
            awaitClose { }
        }

    /**
     * Kept per instance, while acknowledgementObservable is shared by every instance.
     */
    private var lastAcknowledgementReceivedTimestamp: Long = 0

    fun disconnectNotification() {
        while(true) {
            val oldData = acknowledgementObservable.value
            // Replaces the value with an empty key and empty bytes, so observers no longer see the
            // last packet.
            if (acknowledgementObservable.compareAndSet(oldData, NotificationResponseDetail("", byteArrayOf()))) {
                break
            }
        }
    }

    companion object {
        val acknowledgementObservable = MutableStateFlow(NotificationResponseDetail())
    }

}
