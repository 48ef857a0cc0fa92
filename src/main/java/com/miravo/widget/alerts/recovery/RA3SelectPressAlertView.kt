/*
 * Shows a non-cancelable dialog that waits until RecoveryAir3BleManager reports the device's
 * password as set, then runs a caller callback. showPressSelectButtonAlert builds the dialog,
 * starts a 30-second timer and observes the manager's device-state LiveData. The observer, the
 * timer and the owner's destruction each lead into one of two teardown paths. Success goes through
 * onSuccess, which removes the observer, dialog and timer before refreshing state and calling
 * onModePressed. Timeouts, cancellations and error results go through onError, which also
 * disconnects the device. The handler, runnable and observer are created per call and passed along
 * explicitly, so each teardown path can cancel the others.
 */
package com.miravo.widget.alerts.recovery

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.ixreno.RecoveryAir3BleManager
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.miravo.R
import com.miravo.databinding.DialogRaPressModeBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.utils.safeLaunch
import com.miravo.utils.setGlideUrlImage
import com.miravo.widget.alerts.AlertView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Returned from showPressSelectButtonAlert so callers keep a handle to it; dialog, activity,
 * showAlert and dismissAlert come from AlertView.
 */
class RA3SelectPressAlertView(activityContext: FragmentActivity) : AlertView(activityContext) {

    fun showPressSelectButtonAlert(
        viewLifecycle: LifecycleOwner,
        deviceStatus: RecoveryDevice3State,
        onModePressed: () -> Unit,
        onTimeout: (() -> Unit)
    ): RA3SelectPressAlertView {

        // If the password is already set, pairing is treated as done: no dialog is shown and the
        // else branch goes straight to the callback path.
        if (!deviceStatus.deviceDetail.isPasswordSet) {
            AnalyticsLogger.logScreenEvent("Complete pairing")
            try {
                activity?.let { activityContext ->
                    val bindingLocal = DialogRaPressModeBinding.inflate(activityContext.layoutInflater)

                    dialog = (MaterialAlertDialogBuilder(activity!!, R.style.MaterialAlertDialog_Rounded).apply {
                        setView(bindingLocal.root)
                        setCancelable(false)
                    }.create())

                    dialog?.window?.setDimAmount(0.8f)

                    val deviceStateObservable = RecoveryAir3BleManager.getInstance().deviceStateObservable
                    // Declared as var and first given a no-op so the runnable and lifecycle
                    // observer below can capture it; Kotlin lambdas capture the variable itself,
                    // so after the later reassignment they see the real observer, and that
                    // observer can pass itself to removeObserver.
                    var deviceStateObserver =
                        Observer<BleResult<RecoveryDevice3State>> { }

                    val handler = Handler(Looper.getMainLooper())
                    // The timer runs on the main looper, the thread LiveData observers are called
                    // on, so the timeout and state callbacks never run at the same time.
                    val runnable = Runnable { onTimeoutRunnable(viewLifecycle, deviceStateObservable, deviceStateObserver, onTimeout) }

                    with(bindingLocal) {
                        ivImage.setGlideUrlImage("https://assets.example/public/v2/images/app/ra_3_pro_confirm_popup.webp")
                        tvMsg.text = activity?.getString(R.string.dialog_mode_press_ra3_pro_description)
                        // Give the user 30 seconds to confirm pairing on the device
                        handler.postDelayed(runnable, 30000)
                    }

                    // The dialog is shown before observing starts; LiveData delivers its current
                    // value on registration once the owner is at least STARTED, so an
                    // already-paired state can close the dialog right away.
                    showAlert()

                    deviceStateObserver = Observer { it ->
                        onDeviceStateChanged(
                            viewLifecycle,
                            deviceStateObservable,
                            deviceStateObserver,
                            onTimeout,
                            handler,
                            runnable,
                            onModePressed,
                            deviceStatus,
                            it
                        )
                    }
                    deviceStateObservable.observe(viewLifecycle, deviceStateObserver)

                    viewLifecycle.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            super.onDestroy(owner)
                            // Cleanup only runs if the dialog is still up; during onDestroy the
                            // state is no longer RESUMED, so onError skips onTimeout here and only
                            // removes the observer, disconnects and dismisses.
                            dialog?.isShowing?.let { isDialogShowing ->
                                if (isDialogShowing) {
                                    this@RA3SelectPressAlertView.onError(
                                        viewLifecycle,
                                        deviceStateObservable,
                                        deviceStateObserver,
                                        onTimeout,
                                        handler,
                                        runnable
                                    )
                                }
                            }
                        }
                    })
                }
            } catch (e: Exception) {
            }
        } else {
            invokeOnModePressedListener(onModePressed, viewLifecycle, deviceStatus)
        }
        return this
    }

    /**
     * Runs when the 30 seconds pass. It reads the manager's current deviceState rather than the
     * last observed value, so a pairing the observer missed still ends in a plain dismiss. No
     * handler or runnable is passed because the timer has already fired.
     */
    private fun onTimeoutRunnable(
        viewLifecycle: LifecycleOwner,
        deviceStateObservable: MutableLiveData<BleResult<RecoveryDevice3State>>,
        deviceStateObserver: Observer<BleResult<RecoveryDevice3State>>,
        onTimeout: (() -> Unit)
    ) {
        if (!RecoveryAir3BleManager.getInstance().deviceState.deviceDetail.isPasswordSet) {
            onError(viewLifecycle, deviceStateObservable, deviceStateObserver, onTimeout)
        } else {
            dismissAlert()
        }
    }

    private fun onDeviceStateChanged(
        viewLifecycle: LifecycleOwner,
        deviceStateObservable: MutableLiveData<BleResult<RecoveryDevice3State>>,
        deviceStateObserver: Observer<BleResult<RecoveryDevice3State>>,
        onTimeout: (() -> Unit),
        handler: Handler,
        runnable: Runnable,
        onModePressed: () -> Unit,
        deviceStatus: RecoveryDevice3State,
        it: BleResult<RecoveryDevice3State>
    ) {
        // Example: Success with isPasswordSet true leads to onSuccess; Success with null data, or
        // with neither flag set, does nothing and leaves the dialog and timer running; any
        // non-Success result is treated as failure.
        when (it) {
            is BleResult.Success -> {
                it.data?.let {
                    if (it.deviceDetail.isPasswordSet) {
                        onSuccess(
                            deviceStateObservable,
                            deviceStateObserver,
                            onModePressed,
                            handler,
                            runnable,
                            viewLifecycle,
                            deviceStatus
                        )
                    } else if (it.deviceDetail.isPairingRequestCanceledByUser) {
                        onError(
                            viewLifecycle,
                            deviceStateObservable,
                            deviceStateObserver,
                            onTimeout,
                            handler,
                            runnable
                        )
                    }
                }
            }

            else -> {
                onError(
                    viewLifecycle,
                    deviceStateObservable,
                    deviceStateObserver,
                    onTimeout,
                    handler,
                    runnable
                )
            }
        }
    }

    private fun onSuccess(
        deviceStateObservable: MutableLiveData<BleResult<RecoveryDevice3State>>,
        deviceStateObserver: Observer<BleResult<RecoveryDevice3State>>,
        onModePressed: () -> Unit,
        handler: Handler,
        runnable: Runnable,
        viewLifecycle: LifecycleOwner,
        deviceStatus: RecoveryDevice3State
    ) {
        // The observer and timer are removed before the callback path, so neither a later state
        // update nor the timeout can reach onError and disconnect the device after success.
        deviceStateObservable.removeObserver(deviceStateObserver)
        dismissAlert()
        handler.removeCallbacks(runnable)
        invokeOnModePressedListener(onModePressed, viewLifecycle, deviceStatus)
    }

    /**
     * Requests a fresh state from the device and calls onModePressed once for each value the
     * returned flow emits, so the callback can run more than once. The coroutine is scoped to
     * viewLifecycle and is cancelled when that owner is destroyed.
     */
    private fun invokeOnModePressedListener(
        onModePressed: () -> Unit,
        viewLifecycle: LifecycleOwner,
        deviceStatus: RecoveryDevice3State
    ) {
        viewLifecycle.lifecycleScope.safeLaunch {
            RecoveryAir3BleManager.getInstance()
                .getStateFromDevice(true)
                .collect {
                    onModePressed.invoke()
                }
        }
    }

    /**
     * Shared failure path for timeouts, user cancellation, error results and destruction. handler
     * and runnable default to null for the timer's own call, where the runnable has already run.
     */
    private fun onError(
        viewLifecycle: LifecycleOwner,
        deviceStateObservable: MutableLiveData<BleResult<RecoveryDevice3State>>,
        deviceStateObserver: Observer<BleResult<RecoveryDevice3State>>,
        onTimeout: (() -> Unit),
        handler: Handler? = null,
        runnable: Runnable? = null
    ) {
        deviceStateObservable.removeObserver(deviceStateObserver)
        RecoveryAir3BleManager.getInstance().disconnectDevice()

        // The disconnect above happens on every failure, but onTimeout is only called while the
        // owner is RESUMED, so a paused or destroyed screen gets no callback.
        if (viewLifecycle.lifecycle.currentState == Lifecycle.State.RESUMED) {
            onTimeout.invoke()
        }

        dismissAlert()
        if (runnable != null) {
            handler?.removeCallbacks(runnable)
        }
    }
}
