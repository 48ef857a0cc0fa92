/*
 * Sends stop commands and checks charging state for BLE devices, in both cases launching on the
 * main dispatcher in a scope the caller supplies. stopDevice picks a manager from the device's
 * model id and copies each result of that manager's flow into a LiveData. It returns that LiveData
 * before the coroutine runs. checkIfDeviceIsNotInChargingState reads device info through
 * CommonBleActions and reports through a callback, and can show the activity's loader while the
 * read is in progress.
 */
package com.miravo.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixreno.TFBleManager
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.device.theragunf.model.TheragunFControlDetail
import com.ixreno.model.BleResult
import com.ixreno.util.CommonBleActions
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.base.BaseActivity
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object BleDeviceActionsUtils {
    fun stopDevice(
        deviceDetails: DeviceDetails?, lifecycleScope: CoroutineScope
    ): LiveData<BleResult<Boolean>> {
        // The caller gets this before any result arrives, so it starts empty and then takes one
        // value per emitted result.
        val data = MutableLiveData<BleResult<Boolean>>()
        lifecycleScope.safeLaunch(Dispatchers.Main) {
            // A null device, or a model id that matches none of the listed strings, goes to the
            // else branch.
            when (deviceDetails?.details?.deviceModelId) {
                "Theraface" -> {
                    TFBleManager.getInstance().stopDevice().collect {
                        // Any result that is not a success, not only an error, is turned into an
                        // Error, and its message is kept where there is one.
                        if (it is BleResult.Success) {
                            data.value = BleResult.Success(true)
                        } else {
                            data.value = BleResult.Error(it.message ?: "")
                        }
                    }
                }

                "Theragun SENSE", "Theragun PRO Plus", "Theragun Prime Plus 6" -> {
                    TheraGunFBleManager.getInstance()
                        .setDeviceControl(
                            TheragunFControlDetail(
                                deviceRunningStatus = TheragunFControlDetail.DeviceRunningStatus.STOP,
                                controlType = TheragunFControlDetail.ControlType.DEVICE_RUNNING,
                            )
                        )
                        .collect {
                            // These results are forwarded unchanged, so the value type matches
                            // what the manager emits.
                            data.value = it
                        }
                }

                else -> {
                    // For every other model, a display speed of 0 is written to stop it, even when
                    // deviceDetails is null.
                    TheraWaveBleManager.getInstance().setDisplaySpeed(0, deviceDetails)
                        .collect { data.value = it }
                }
            }
        }

        return data
    }

    fun checkIfDeviceIsNotInChargingState(
        device: DeviceDetails?,
        lifecycleScope: LifecycleCoroutineScope,
        activity: FragmentActivity?,
        showLoader: Boolean = true,
        onComplete: ((Boolean) -> Unit),
    ) {
        // Without a device or an activity, the callback gets false at once and no BLE read is
        // made.
        if (device == null || activity == null) {
            onComplete.invoke(false)
            return
        }
        lifecycleScope.safeLaunch(Dispatchers.Main) {
            if (showLoader) {
                (activity as? BaseActivity)?.showLoading()
            }
            CommonBleActions.getDeviceInfoObservable(deviceModelId = device.details?.deviceModelId)
                .collect {
                    // The loader is hidden on every emission, whatever the result.
                    if (showLoader) {
                        (activity as? BaseActivity)?.hideLoading()
                    }
                    if (it is BleResult.Success) {
                        // While the device is charging, the callback is never invoked; only the
                        // alert is shown.
                        if (it.data?.isCharging == true && activity != null) {
                            (activity as? BaseActivity)?.hideLoading()
                            ConfirmationAlertDialog(activity).showDeviceChargingAlertDialog()
                        } else {
                            onComplete.invoke(true)
                        }
                    } else if (it is BleResult.Error) {
                        onComplete.invoke(false)
                    }
                }
        }
    }
}
