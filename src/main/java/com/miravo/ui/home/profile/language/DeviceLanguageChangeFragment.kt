/*
 * Lists languages for a selected device and lets the user change the device's language, connecting
 * over BLE before opening the preset-sync screen with the chosen language code. onViewCreated
 * builds the list around the device's current locale and wires the clicks. When the app locale
 * differs from the device's, it also opens a mismatch dialog. The confirmation and mismatch
 * dialogs both call connectToDevice, whose success callback navigates, and a BLE error opens a
 * retry dialog that repeats the same path. Each show method dismisses the dialog held in
 * alertDialog before storing the new one.
 */
package com.miravo.ui.home.profile.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.databinding.ViewLanguageChangeDialogBinding
import com.miravo.datarepo.api.retrofit.model.LibraryCardList
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.CrashReporter
import com.miravo.manager.localisation.LocaleManager
import com.miravo.manager.localisation.model.SupportedLanguage
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog

class DeviceLanguageChangeFragment : BaseLanguageFragment() {

    private val args: DeviceLanguageChangeFragmentArgs by navArgs()
    private var alertDialog: AlertView? = null
    /**
     * Assigned in onCreateView, so it is ready before onViewCreated or any dialog callback reaches
     * connectToDevice.
     */
    private lateinit var viewModel: DeviceLanguageChangeVM

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this)[DeviceLanguageChangeVM::class.java]
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If LocaleManager does not recognise the device's locale code, setAdapter is skipped. The
        // safe call on languageListAdapter in setOnClickListeners then attaches nothing if no
        // adapter exists.
        LocaleManager.getLocaleByCMSCode(args.selectedDevice.details.locale)?.let {
            setAdapter(it, isDeviceLanguageAdapter = true)
        }
        // Runs after setAdapter so the click listener can reach the adapter it just set up.
        setOnClickListeners()
        // Offer to sync the device to the app language when they differ and presets support it
        if (LocaleManager.getCurrentLocale().cmsLanguageCode != args.selectedDevice.details.locale
            && LocaleManager.isLanguageChangeSupportedForPresets(
                LocaleManager.getCurrentLocale(requireActivity()).cmsLanguageCode
            )
        ) {
            LocaleManager.getLocaleByCMSCode(args.selectedDevice.details.locale)
                ?.let { showDeviceLanguageMisMatchDialog(it) }
        }
    }

    private fun setOnClickListeners() {
        languageListAdapter?.setOnClickListener {
            // Tapping the language the device already uses (case-insensitive match) does nothing.
            if (!it.cmsLanguageCode.equals(args.selectedDevice.details.locale, true)) {
                showDeviceLanguageConfirmationDialog(it)
            }
        }
        binding.imgLoginBack.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    /**
     * Retry keeps the mismatch flag, so it syncs to the same target as the first attempt: the
     * app's current locale for a mismatch, otherwise the tapped item.
     */
    private fun onBLEConnectRetry(item: SupportedLanguage, isLanguageMismatch: Boolean) {
        connectToDevice(item, isLanguageMismatch) {
            if (isLanguageMismatch) {
                navigateToSyncPreset(LocaleManager.getCurrentLocale().cmsLanguageCode)
            } else {
                navigateToSyncPreset(item.cmsLanguageCode)
            }
        }
    }

    private fun connectToDevice(
        item: SupportedLanguage,
        isLanguageMismatch: Boolean = false,
        onSuccess: () -> Unit,
    ) {
        try {
            // The loading message is skipped when the last connection result was already Success.
            if (viewModel.deviceConnectionObserver.value !is BleResult.Success) {
                showLoading(getString(R.string.pre_routine_connecting_device_msg))
            }

            // Every call registers a new observer bound to the view lifecycle. Success hides
            // loading and runs onSuccess, Error hides it and offers a retry, and other results are
            // ignored.
            viewModel.connectToDevice(args.selectedDevice)
                .observeWithFragmentViewLifecycle(this@DeviceLanguageChangeFragment) {
                    if (it is BleResult.Success) {
                        hideLoading()
                        onSuccess()
                    } else if (it is BleResult.Error) {
                        hideLoading()
                        showBleDeviceConnectionErrorDialog(item, isLanguageMismatch)
                    }
                }
        } catch (e: Exception) {
            // Exceptions thrown while starting the connection are reported, not rethrown.
            CrashReporter.notify(e)
        }
    }

    private fun showBleDeviceConnectionErrorDialog(
        item: SupportedLanguage,
        isLanguageMismatch: Boolean,
    ) {
        alertDialog?.dismissAlert()
        // Retry repeats the connection with the same item and flag, and Cancel leaves this screen
        // entirely.
        alertDialog = ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialogWithIcon(
            getString(R.string.alert_device_disconnected_subtitle),
            getString(R.string.device_language_change_disconnected_title),
            getString(R.string.retry),
            { onBLEConnectRetry(item, isLanguageMismatch) },
            getString(R.string.dialog_cancel_btn),
            { findNavController().navigateUp() },
            R.drawable.img_bluetooth,
            false,
        )
    }

    private fun showDeviceLanguageConfirmationDialog(
        item: SupportedLanguage,
    ) {
        alertDialog?.dismissAlert()

        alertDialog = AlertView(activity).showConfirmationAlert(
            getString(R.string.device_language_change_dialog_message),
            getString(R.string.device_language_change_dialog_title, item.titleTranslation),
            activity?.getString(R.string.confirm),
            {
                // isLanguageMismatch takes its default of false here, so the tapped language is
                // the sync target. The cancel action is empty.
                connectToDevice(item) { navigateToSyncPreset(item.cmsLanguageCode) }
            },
            activity?.getString(R.string.search_cancel),
            {})
    }

    private fun showDeviceLanguageMisMatchDialog(
        item: SupportedLanguage,
    ) {
        alertDialog?.dismissAlert()

        alertDialog = AlertView(activity).showConfirmationAlert(
            getString(
                R.string.language_mismatch_dialog_body,
                LocaleManager.getCurrentLocale().titleTranslation
            ),
            getString(R.string.language_mismatch_dialog_title),
            activity?.getString(R.string.force_update),
            {
                // Here item is the device's own language, but the sync target is the app's current
                // locale. item is passed only so a connection error can offer a retry with the
                // same arguments.
                connectToDevice(item, true) {
                    navigateToSyncPreset(
                        LocaleManager.getCurrentLocale().cmsLanguageCode
                    )
                }
            },
            activity?.getString(R.string.device_permission_not_now),
            {}, view = getMismatchLanguageView(
                item
            )
        )
    }

    /**
     * Always sends an empty LibraryCardList with navigationFrom 0, together with the device from
     * the navigation args.
     */
    fun navigateToSyncPreset(cmsLanguage: String) {
        navigateHandle(
            DeviceLanguageChangeFragmentDirections.actionToSyncProSensePresetFragment(
                selectedDevice = args.selectedDevice,
                libraryCardList = LibraryCardList(),
                navigationFrom = 0,
                selectedLanguage = cmsLanguage
            )
        )
    }

    private fun getMismatchLanguageView(
        item: SupportedLanguage,
    ): View {
        // Inflated without a parent for the mismatch dialog body. It shows the device language,
        // the app language and the image for the selected device side by side.
        return ViewLanguageChangeDialogBinding.inflate(LayoutInflater.from(activity)).apply {
            txtDeviceLanguage.text = item.titleTranslation
            txtAppLanguageName.text = LocaleManager.getCurrentLocale().titleTranslation
            imgDeviceLanguage.setImageResource(args.selectedDevice.toSupportedDevice().deviceListImageResourceId)
        }.root
    }
}
