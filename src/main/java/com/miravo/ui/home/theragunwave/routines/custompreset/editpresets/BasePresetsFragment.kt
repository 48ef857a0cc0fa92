/*
 * Provides shared helpers for preset-editing screens, all built on one view model: a dialog that
 * compares the device language with the app language, a flow that reads the device locale and
 * saves a changed value to the server, and a Bluetooth connect flow with a retry dialog. The view
 * model is created in onCreateView, so every helper must run after that call. Results reach
 * callers only through the passed callbacks. Loading is shown and hidden around the asynchronous
 * steps.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.editpresets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.databinding.ViewLanguageChangeDialogBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.CrashReporter
import com.miravo.manager.localisation.LocaleManager
import com.miravo.manager.localisation.model.SupportedLanguage
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.theragunwave.routines.custompreset.BasePresetRoutinesViewModel
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog

open class BasePresetsFragment(): BaseFragment() {
    /**
     * Reading this before onCreateView has run throws, because the property is lateinit.
     */
    lateinit var viewModel: BasePresetRoutinesViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The view model is scoped to this fragment, so the same instance comes back when the view
        // is created again.
        viewModel = ViewModelProvider(this)[BasePresetRoutinesViewModel::class.java]
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Either listener may be null; in that case its button runs no caller code.
     */
    fun showDeviceLanguageMisMatchDialog(
        item: SupportedLanguage,
        positiveButtonListener: (() -> Unit)? = null,
        negativeButtonListener: (() -> Unit)? = null
    ) {
        val alertDialog = AlertView(activity)
        alertDialog.showConfirmationAlert(
            msg = getString(R.string.language_mismatch_dialog_body, LocaleManager.getCurrentLocale().titleTranslation),
            title = getString(R.string.language_mismatch_dialog_title),
            positiveButton = activity?.getString(R.string.force_update),
            positiveButtonListener = {
                positiveButtonListener?.invoke()
            },
            negativeButton = activity?.getString(R.string.device_permission_not_now),
            negativeButtonListener = {
                negativeButtonListener?.invoke()
            },
            view = getMismatchLanguageView(item)
        )
    }

    /**
     * Builds the dialog body with the device language on one side and the current app language on
     * the other. The device image is set only when a last known default device exists; otherwise
     * the image keeps its layout default.
     */
    private fun getMismatchLanguageView(item: SupportedLanguage): View {
        val binding = ViewLanguageChangeDialogBinding.inflate(LayoutInflater.from(activity))
        binding.txtDeviceLanguage.text = item.titleTranslation
        binding.txtAppLanguageName.text = LocaleManager.getCurrentLocale().titleTranslation
        viewModel.getLastKnownDefaultDevice()?.let { device ->
            binding.imgDeviceLanguage.setImageResource(device.toSupportedDevice().deviceListImageResourceId)
        }
        return binding.root
    }

    fun getLocaleFromDevice(deviceDetails: DeviceDetails, onSuccessListener: () -> Unit, onErrorListener: () -> Unit) {
        // A reply that is not a success, or has no language code, goes to onErrorListener. A code
        // equal to the stored locale succeeds at once. A different code is saved to the server
        // first. For example, stored "en" and device "de" triggers the server update, and only a
        // true result calls onSuccessListener.
        viewModel.getLocaleFromDevice(deviceDetails).observeWithFragmentViewLifecycle(this) {
            if (it is BleResult.Success) {
                if (it.data?.cmsLanguageCode != null) {
                    it.data?.let { updatedLocale ->
                        updatedLocale.cmsLanguageCode?.let { locale ->
                            if (deviceDetails.details.locale != locale) {
                                showLoading()
                                updateLocaleOnServer(deviceDetails, locale, onSuccess = { success->
                                    hideLoading()
                                    if (success) {
                                        // This sets the same value that updateLocaleOnServer
                                        // already wrote before sending the request.
                                        deviceDetails.details.locale = locale
                                        onSuccessListener()
                                    } else {
                                        onErrorListener()
                                    }
                                })
                            } else {
                                onSuccessListener()
                            }
                        }
                    }
                } else {
                    onErrorListener()
                }

            } else {
                onErrorListener()
            }
        }
    }

    private fun updateLocaleOnServer(deviceDetails: DeviceDetails, locale: String, onSuccess: (Boolean) -> Unit = {}) {
        // This changes the caller's object before the request is sent, so the new locale remains
        // on deviceDetails even when the server returns an error.
        deviceDetails.details.locale = locale
        // The observer is tied to viewLifecycleOwner, so no callback fires after the view is
        // destroyed. Any state other than Success or Error is ignored.
        viewModel.updateLocaleOnServer(deviceDetails).observe(viewLifecycleOwner) { localeState ->
            if (localeState is LiveDataResult.Success) {
                onSuccess(true)
            } else if (localeState is LiveDataResult.Error) {
                onSuccess(false)
            }
        }
    }

    fun connectToDevice(onSuccess: () -> Unit) {
        // Without BLE permissions, this requests them and calls itself again once they are
        // granted. A result that is not a success leaves onSuccess uncalled.
        if (!PermissionManager.isBlePermissionsGranted) {
            PermissionManager.getAllBlePermissions(activity).observe(this) {
                if (it is LiveDataResult.Success) {
                    connectToDevice(onSuccess)
                }
            }
        } else {
            try {
                // The connecting message appears only when the current connection value is not
                // already a success.
                if (viewModel.getDeviceConnectionObserver().value !is BleResult.Success) {
                    showLoading(getString(R.string.pre_routine_connecting_device_msg))
                }
                // The target is the last known default device, which may be null.
                viewModel.connectToDevice(device = viewModel.getLastKnownDefaultDevice())
                    .observeWithFragmentViewLifecycle(this) { connectState ->
                    when (connectState) {
                        is BleResult.Success -> {
                            hideLoading()
                            onSuccess()
                        }
                        is BleResult.Error -> {
                            hideLoading()
                            // Loading is hidden before the retry dialog opens. Retry restarts the
                            // whole flow, including the permission check, with the same callback.
                            handleBleError(onSuccess)
                        }
                        else -> {}
                    }
                }
            } catch (e: Exception) {
                // An exception here is reported and not rethrown, so neither onSuccess nor the
                // retry dialog follows.
                CrashReporter.notify(e = e)
            }
        }
    }

    private fun handleBleError(onRetrySuccess: () -> Unit) {
        ConfirmationAlertDialog(requireActivity())
            .apply {
                // Cancel has an empty action, so choosing it means onRetrySuccess is never called.
                showConfirmationAlertDialogWithIcon(
                    getString(R.string.alert_device_disconnected_subtitle),
                    getString(R.string.routine_player_error_device_disconnected_title),
                    getString(R.string.retry),
                    {
                        //retry
                        connectToDevice(onRetrySuccess)
                    },
                    getString(R.string.dialog_cancel_btn),
                    {
                        //cancel
                    },
                    R.drawable.img_bluetooth,
                    false
                )
            }
    }

}
