/*
 * Turns the state published by one of several device-specific BLE managers into one stream of
 * battery and charging readings. getDeviceInfoObservable picks the manager by exact model id and
 * collects that manager's LiveData as a flow. Each successful state is mapped into
 * DeviceManagerDeviceData, and each non-success state becomes a fixed error result. At every send,
 * onlyFirstUpdate decides whether trySendAndClose or trySendIfNotClosed is used. The Theraface
 * branch and the fallback branch first wait for the manager's updateDeviceStatus flow to finish
 * before observing state.
 */
package com.ixreno.util

import androidx.lifecycle.asFlow
import com.ixreno.GogglesBleManager
import com.ixreno.RecoveryAir3BleManager
import com.ixreno.TFBleManager
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object CommonBleActions {

    /**
     * Shared shape for every device family. A field keeps -1 or false when its source does not
     * report it, so the slave fields are filled only for jetboot and ra ids in pair mode.
     */
    data class DeviceManagerDeviceData(
        val battery: Int = -1,
        val isCharging: Boolean = false,
        val slaveBattery: Int = -1,
        val isSlaveCharging: Boolean = false,
    )

    /**
     * Returns a cold flow, so no manager is collected until a collector subscribes, and each
     * collector runs its own collection. onlyFirstUpdate defaults to true.
     */
    fun getDeviceInfoObservable(
        deviceModelId: String?,
        onlyFirstUpdate: Boolean = true,
    ): Flow<BleResult<DeviceManagerDeviceData>> {

        return callbackFlow {
            // Matching uses exact, case-sensitive strings, so any unlisted spelling falls through
            // to the TheraWave branch rather than to an error.
            when (deviceModelId) {
                // Without a model id nothing is collected and only the error below is sent
                null -> {}

                "Theraface" -> {
                    // The empty collect discards every value and suspends until the
                    // updateDeviceStatus flow completes, so state is observed only after that flow
                    // has finished. If it never completes, nothing is sent.
                    TFBleManager.getInstance().updateDeviceStatus().collect {
                    }
                    // LiveData.asFlow emits the current value, if one is set, and then each later
                    // change until the collector is cancelled.
                    TFBleManager.getInstance().deviceStateObservable.asFlow().collect {
                        if (it is BleResult.Success) {
                            // A Success whose data is null sends nothing, and the next state is
                            // awaited. A missing deviceStatus is reported as not charging.
                            it.data?.let { data ->
                                val success = BleResult.Success(
                                    (DeviceManagerDeviceData(
                                        battery = data.battery,
                                        isCharging = data.deviceStatus?.isCharging ?: false
                                    ))
                                )
                                // Every branch makes this same per-send choice: with
                                // onlyFirstUpdate the success goes through trySendAndClose,
                                // otherwise through trySendIfNotClosed.
                                if (onlyFirstUpdate) {
                                    trySendAndClose(success)
                                } else {
                                    trySendIfNotClosed(success)
                                }
                            }
                        } else {
                            // Any state that is not a BleResult.Success yields the same fixed
                            // error message.
                            if (onlyFirstUpdate) {
                                trySendAndClose(BleResult.Error("Could not retrieve device details"))
                            } else {
                                trySendIfNotClosed(BleResult.Error("Could not retrieve device details"))
                            }
                            // Returns only from this lambda, so collection goes on with the next
                            // state.
                            return@collect
                        }
                    }
                }

                "jetboot", "ra-pro", "ra-prime" -> {
                    RecoveryAir3BleManager.getInstance().deviceStateObservable.asFlow()
                        .collect {
                            if (it is BleResult.Success) {
                                // A state without deviceStatusDetail sends no result.
                                it.data?.let { data ->
                                    data.deviceStatusDetail?.let { statusDetail ->
                                        val success = if (statusDetail.isInPairMode) {
                                            // In pair mode both units are reported, and the raw
                                            // levels are multiplied by 20, so batteryLevel 3 and
                                            // batteryLevelSlave 4 become 60 and 80.
                                            BleResult.Success(
                                                DeviceManagerDeviceData(
                                                    battery = statusDetail.batteryLevel * 20,
                                                    isCharging = statusDetail.isCharging,
                                                    slaveBattery = statusDetail.batteryLevelSlave * 20,
                                                    isSlaveCharging = statusDetail.isChargingSlave
                                                )
                                            )
                                        } else {
                                            // Outside pair mode only the main unit is filled in,
                                            // and the slave fields keep their -1 and false
                                            // defaults. A level of 2 becomes 40.
                                            BleResult.Success(
                                                DeviceManagerDeviceData(
                                                    battery = statusDetail.batteryLevel * 20,
                                                    isCharging = statusDetail.isCharging
                                                )
                                            )
                                        }
                                        if (onlyFirstUpdate) {
                                            trySendAndClose(success)
                                        } else {
                                            trySendIfNotClosed(success)
                                        }
                                    }
                                }
                            } else {
                                if (onlyFirstUpdate) {
                                    trySendAndClose(BleResult.Error("Could not retrieve device details"))
                                } else {
                                    trySendIfNotClosed(BleResult.Error("Could not retrieve device details"))
                                }
                                return@collect
                            }
                        }
                }

                "SmartGoggles", "SmartGoggles(2nd Gen)" -> {
                    // Goggle levels are passed through without the factor of 20 used for jetboot
                    // and ra, so a batteryLevel of 60 stays 60.
                    GogglesBleManager.getInstance().deviceStateObservable.asFlow()
                        .collect {
                            if (it is BleResult.Success) {
                                it.data?.let { data ->
                                    data.deviceStatusDetail?.let { statusDetail ->
                                        val success = BleResult.Success(
                                            DeviceManagerDeviceData(
                                                battery = statusDetail.batteryLevel,
                                                isCharging = statusDetail.isCharging
                                            )
                                        )
                                        if (onlyFirstUpdate) {
                                            trySendAndClose(success)
                                        } else {
                                            trySendIfNotClosed(success)
                                        }
                                    }
                                }
                            } else {
                                if (onlyFirstUpdate) {
                                    trySendAndClose(BleResult.Error("Could not retrieve device details"))
                                } else {
                                    trySendIfNotClosed(BleResult.Error("Could not retrieve device details"))
                                }
                                return@collect
                            }
                        }
                }

                "Theragun SENSE", "Theragun PRO Plus", "Theragun Prime Plus 6" -> {
                    TheraGunFBleManager.getInstance().deviceStateObservable.asFlow()
                        .collect {
                            // Unlike the other branches, a Success with a null deviceState takes
                            // the error path instead of being skipped.
                            if (it is BleResult.Success && it.data?.deviceState != null) {
                                it.data.deviceState?.let { data ->
                                    val success = BleResult.Success(
                                        DeviceManagerDeviceData(
                                            battery = data.battery,
                                            isCharging = data.isCharging
                                        )
                                    )
                                    if (onlyFirstUpdate) {
                                        trySendAndClose(success)
                                    } else {
                                        trySendIfNotClosed(success)
                                    }
                                }
                            } else {
                                if (onlyFirstUpdate) {
                                    trySendAndClose(BleResult.Error("Could not retrieve device details"))
                                } else {
                                    trySendIfNotClosed(BleResult.Error("Could not retrieve device details"))
                                }
                                return@collect
                            }
                        }
                }

                else -> {
                    // Any id not listed above, including unknown ones, uses TheraWaveBleManager.
                    // It waits on updateDeviceStatus the same way as the Theraface branch.
                    TheraWaveBleManager.getInstance().updateDeviceStatus().collect {
                    }
                    // Copies battery and isCharging from the state's data without scaling.
                    TheraWaveBleManager.getInstance().deviceStateObservable.asFlow()
                        .collect {
                            if (it is BleResult.Success) {
                                it.data?.let { data ->
                                    val success = BleResult.Success(
                                        DeviceManagerDeviceData(
                                            battery = data.battery,
                                            isCharging = data.isCharging
                                        )
                                    )
                                    if (onlyFirstUpdate) {
                                        trySendAndClose(success)
                                    } else {
                                        trySendIfNotClosed(success)
                                    }
                                }
                            } else {
                                if (onlyFirstUpdate) {
                                    trySendAndClose(BleResult.Error("Could not retrieve device details"))
                                } else {
                                    trySendIfNotClosed(BleResult.Error("Could not retrieve device details"))
                                }
                                return@collect
                            }
                        }
                }
            }

            // LiveData.asFlow never completes on its own, so the collect calls above do not return
            // normally. This send is therefore reached at once only when the id is null.
            if (onlyFirstUpdate) {
                trySendAndClose(BleResult.Error("Could not retrieve device details"))
            } else {
                trySendIfNotClosed(BleResult.Error("Could not retrieve device details"))
            }
        }
    }
}
