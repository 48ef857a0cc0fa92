/*
 * Shows a non-cancelable unlock dialog when the connected device is the supported model and the
 * BLE manager reports it locked; otherwise it runs the unlocked callback at once. While the dialog
 * is up, an observer on the shared device-state LiveData closes it when the state leaves locked or
 * an error arrives. The unlock button starts an unlock request through the BLE manager and closes
 * the dialog, and the callback runs only after that request emits success.
 */
package com.miravo.widget.alerts.lock

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.ixreno.TheraGunFBleManager
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.model.devicestate.TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus
import com.miravo.R
import com.miravo.databinding.DialogUnlockDeviceBinding
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.base.BaseActivity
import com.miravo.utils.debugLog
import com.miravo.utils.safeLaunch
import com.miravo.widget.alerts.AlertView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class UnLockDeviceAlertView(var activityContext: FragmentActivity?) : AlertView(activityContext) {

    fun showUnLockDeviceAlertIfRequired(
        viewLifecycle: LifecycleOwner,
        deviceDetails: DeviceDetails?,
        onBLEDeviceUnLocked: () -> Unit
    ): UnLockDeviceAlertView {

        // Reads the cached device state only, so a null or not-yet-received state counts as
        // unlocked and skips the dialog.
        val isDeviceLocked = isDeviceLocked(deviceDetails)
        if (isDeviceLocked) {
            // With no activity, nothing is shown and the callback is not called, though `this` is
            // still returned.
            activity?.let { fragmentActivity ->
                val binding = DialogUnlockDeviceBinding.inflate(activity!!.layoutInflater)
                dialog = MaterialAlertDialogBuilder(
                    activity!!,
                    R.style.MaterialAlertDialog_Rounded
                )
                    .setView(binding.root)
                    .setCancelable(false)
                    .create()
                dialog?.window?.setDimAmount(0.8f)

                // setup alert dialog and show it
                showAlert()

                // monitor device state and auto dismiss alert
                val deviceStateObservable = TheraGunFBleManager.instance.deviceStateObservable
                // A Success with null data also closes the dialog, because a null status never
                // equals DEVICE_LOCKED.
                val observer = Observer<BleResult<TheragunFDeviceState>> {
                    when (it) {
                        is BleResult.Success -> {
                            val isLocked =
                                it.data?.deviceState?.deviceRunningStatus == DeviceRunningStatus.DEVICE_LOCKED
                            if (!isLocked) {
                                dismissAlert()
                            }
                        }

                        is BleResult.Error -> {
                            dismissAlert()
                        }

                        is BleResult.Loading -> {
                            debugLog("Loading")
                        }
                    }
                }
                // Bound to viewLifecycle, so LiveData delivers the latest state as soon as the
                // owner is active; an already-unlocked state closes the dialog right away.
                deviceStateObservable.observe(viewLifecycle, observer)
                viewLifecycle.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        super.onDestroy(owner)
                        // The observer is removed here only while the dialog is still showing;
                        // otherwise the owner-bound observe call drops it on destroy anyway.
                        if (dialog?.isShowing == true) {
                            dismissAlert()
                            deviceStateObservable.removeObserver(observer)
                        }
                    }
                })

                binding.btnDeviceUnLock.setOnClickListener {
                    // The dialog closes at once, before the unlock finishes; the activity's
                    // loading indicator covers the wait.
                    setDeviceUnLockStatus(viewLifecycle, onBLEDeviceUnLocked, fragmentActivity)
                    dismissAlert()
                }
                binding.txtCancel.setOnClickListener {
                    dismissAlert()
                }
            }
        } else {
            // Closes any dialog left from an earlier call, then calls the callback synchronously.
            dismissAlert()
            onBLEDeviceUnLocked()
        }
        return this
    }

    private fun isDeviceLocked(deviceDetails: DeviceDetails?): Boolean {
        val isDeviceModelSupportedForDeviceLockUnlock =
            deviceDetails?.details?.deviceModelId == "Theragun Prime Plus 6"
        if (!isDeviceModelSupportedForDeviceLockUnlock) {
            return false
        }
        return TheraGunFBleManager.instance.deviceStateObservable.value?.data?.deviceState?.deviceRunningStatus == DeviceRunningStatus.DEVICE_LOCKED
    }

    /**
     * The context must be a BaseActivity, since its loading and snackbar helpers are used.
     */
    private fun setDeviceUnLockStatus(
        viewLifecycle: LifecycleOwner,
        onUnLockDevicePressed: () -> Unit,
        context: FragmentActivity
    ): LiveData<BleResult<TheragunFDeviceState>> {

        (context as BaseActivity).showLoading()
        val result = MutableLiveData<BleResult<TheragunFDeviceState>>()
        result.value = BleResult.Loading()
        // Runs in viewLifecycle's scope, so destroying the owner cancels the request and the
        // callback may never run.
        viewLifecycle.lifecycleScope.safeLaunch {
            val value = TheraGunFBleManager.instance.setDeviceLockStatus(
                isLockDevice = false,
            )
            // hideLoading runs on every emission, Loading included, so the indicator disappears on
            // the first one.
            value.collect {
                (context).hideLoading()
                when (it) {
                    is BleResult.Success -> {
                        result.value = it
                        // Runs once per Success emission, so a flow emitting Success twice calls
                        // it twice.
                        onUnLockDevicePressed()
                    }

                    is BleResult.Error -> {
                        (context).showSnackBarErrorMessage(
                            activityContext?.getString(R.string.device_is_unlock_action_failed) ?: ""
                        )
                    }

                    is BleResult.Loading -> {
                        debugLog("Loading")
                    }
                }
            }
        }
        return result
    }
}
