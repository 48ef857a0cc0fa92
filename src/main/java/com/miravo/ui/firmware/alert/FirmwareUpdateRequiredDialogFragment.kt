/*
 * Shows a full-screen prompt asking the user to update a device's firmware and reports the outcome
 * to a caller-supplied listener. newInstance packs the device, update type and dismissible flag
 * into arguments, and every onResume reads them back. For the latest-version type, it first hides
 * the view and checks the version through DeviceFWversionUpdater. It then either reports success
 * code 1 and dismisses, or shows the prompt. An update tap starts an update that reports code 2 on
 * success. The close button and back key go through a confirmation that either starts the update
 * or reports an Error and dismisses. Companion state tracks visibility for the process and holds a
 * pending device that other screens query before showing this dialog.
 */
package com.miravo.ui.firmware.alert

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.miravo.R
import com.miravo.databinding.FragmentFirmwareUpdateRequiredBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.isDeviceCollection
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.firmware.FirmwareUpgradeVM
import com.miravo.utils.DeviceFWversionUpdater
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.setGlideUrlImage
import com.miravo.widget.CustomSnackBar
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog

class FirmwareUpdateRequiredDialogFragment() : DialogFragment() {

    private lateinit var binding: FragmentFirmwareUpdateRequiredBinding
    /**
     * These three fields are overwritten from arguments in every setUpView whenever arguments are
     * present, so values assigned directly before onResume are replaced.
     */
    var updateType: UpdateType? = null
    var deviceToUpdate: DeviceDetails? = null
    var dismissible: Boolean = true
    /**
     * Built with this fragment when the instance is created, and used both for the latest-version
     * check and for the update itself.
     */
    private val deviceUpdater = DeviceFWversionUpdater(this)

    lateinit var viewModel: FirmwareUpgradeVM
    /**
     * Receives a Success tagged with SUCCESS_CODE_DEVICE_UPTO_DATE or SUCCESS_CODE_DEVICE_UPDATED,
     * or an Error with an empty message when the user declines or the model is unknown. When it is
     * null, results are dropped.
     */
    var onCompleteListener: ((LiveDataResult<FirmwareVersionCheckResponse>) -> Unit)? = null

    fun setCompleteListener(listener: (LiveDataResult<FirmwareVersionCheckResponse>) -> Unit) {
        onCompleteListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the view model's data is not shared with the hosting
        // activity.
        viewModel = ViewModelProvider(this).get(FirmwareUpgradeVM::class.java)

        binding = FragmentFirmwareUpdateRequiredBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back-key handler is installed only if dialog is non-null at this point. Listeners
        // are set once per view creation.
        setListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not once. Returning to the dialog re-reads arguments (including a
        // device stored by onUpdateClick), re-runs the latest-version check and logs the screen
        // event again.
        setUpView()
    }

    private fun setUpView() {
        arguments?.apply {
            deviceToUpdate = getParcelable(DEVICE_TO_UPDATE)
            // Maps the stored int back to the enum. getInt gives 0 when the key is absent, so 1
            // selects FORCE_UPDATE_TO_LATEST_VERSION, while 0, 5 or no key all end up as
            // FORCE_UPDATE_TO_MINIMUM_VERSION.
            updateType = UpdateType.values().firstOrNull { it.value == getInt(UPDATE_TYPE) }
                ?: UpdateType.FORCE_UPDATE_TO_MINIMUM_VERSION
            // A missing key means dismissible.
            dismissible = getBoolean(DISMISSIBLE, true)
        }
        if (updateType == UpdateType.FORCE_UPDATE_TO_LATEST_VERSION) {
            // The root stays hidden while the check runs, so an up-to-date device never shows the
            // prompt. setViewDetails makes it visible again.
            binding.root.visibility = View.INVISIBLE
            (activity as BaseActivity).showLoading()
            deviceUpdater.isDeviceOnLatestFWVersion(
                activity as BaseActivity?, deviceToUpdate
            ) { it ->
                (activity as BaseActivity).hideLoading()
                // The original data and message are rewrapped with code 1, so the caller can tell
                // "already current" apart from "just updated" (code 2).
                if (it is LiveDataResult.Success) onCompleteListener?.invoke(
                    LiveDataResult.Success(
                        it.data,
                        it.message.toString(),
                        SUCCESS_CODE_DEVICE_UPTO_DATE
                    )
                )
                else {
                    // Any non-Success result shows the prompt. The labelled return skips dismiss,
                    // so the dialog stays open.
                    setViewDetails()
                    return@isDeviceOnLatestFWVersion
                }
                dismiss()
            }
        } else setViewDetails()

        // Logged on each resume for both update types, before the asynchronous check finishes.
        AnalyticsLogger.logScreenEvent("${deviceToUpdate?.details?.deviceModelId} FW Intro")
    }

    private fun setViewDetails() {
        binding.root.visibility = View.VISIBLE

        // Hiding the close icon and clearing isCancelable blocks outside-touch and default back
        // cancellation. The key listener also checks dismissible.
        if (!dismissible) {
            binding.imgClose.visibility = View.GONE
            isCancelable = false
        }

        // The model id selects the image. Only the first branch also replaces the subtitle, and
        // the two goggle branches load the same image with different scaling.
        when (deviceToUpdate?.details?.deviceModelId) {
            "Theraface" -> {
                binding.lblUpdateRequiredSubTitle.text =
                    getString(R.string.tf_firmware_update_required_subtitle)
                binding.ivUpdate.setGlideUrlImage("https://assets.devicemaker.example/public/v2/images/app/pair_thera_face.png")
            }
            "ra-pro" -> {
                binding.ivUpdate.setGlideUrlImage("https://assets.devicemaker.example/public/v2/images/app/pair_ra_pro_v2.webp")
            }
            "ra-prime" -> {
                binding.ivUpdate.setGlideUrlImage("https://assets.devicemaker.example/public/v2/images/app/pair_ra_prime_v2.webp")
            }
            "Theragun SENSE" -> {
                binding.ivUpdate.setGlideUrlImage("https://assets.devicemaker.example/public/v2/images/app/firmware_update_tg_sense_info.png")
            }
            "Theragun Prime Plus 6" -> {
                binding.ivUpdate.setGlideUrlImage("https://assets.devicemaker.example/public/v2/images/app/firmware_update_tg_prime_plus_info.webp")
            }
            "jetboot" -> {
                binding.ivUpdate.setGlideUrlImage("https://assets.devicemaker.example/public/v2/images/app/firmware_update_ra_3_jetboot_info.webp")
            }
            "SmartGoggles(2nd Gen)" -> {
                // CENTER_INSIDE keeps the whole image inside the view without enlarging it.
                binding.ivUpdate.scaleType = ImageView.ScaleType.CENTER_INSIDE
                binding.ivUpdate.setGlideUrlImage("https://assets.devicemaker.example/public/v2/images/app/img_goggle_ftuf_retry_pairing_v2.webp")
            }
            "SmartGoggles" -> {
                binding.ivUpdate.scaleType = ImageView.ScaleType.CENTER_INSIDE
                binding.ivUpdate.setGlideUrlImage("https://assets.devicemaker.example/public/v2/images/app/img_goggle_ftuf_retry_pairing_v2.webp")
            }
            else -> {
                // Unknown or missing model: report failure and close the dialog
                onCompleteListener?.invoke(LiveDataResult.Error(""))
                dismiss()
            }
        }
    }

    private fun setListeners() {
        binding.btnUpdateFirmware.setOnClickListener {
            // The tap is logged before the update starts.
            AnalyticsLogger.logButtonTapEvent("${deviceToUpdate?.details?.deviceModelId} Update FW")
            onUpdateClick()
        }

        binding.imgClose.setOnClickListener {
            closeAlert()
        }

        dialog?.let {
            // Consuming the key-up and returning true stops the dialog's own back handling, so the
            // confirmation runs instead. Otherwise false lets default handling run, which cannot
            // cancel once setViewDetails has made the dialog non-cancelable.
            it.setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && dismissible) {
                    closeAlert()
                    true
                } else
                    false
            }
        }
    }

    private fun onUpdateClick() {
        // On Error the dialog stays open for a retry. For collection devices, the stored device is
        // refreshed so the next attempt uses current data.
        deviceUpdater.updateDeviceToLatestVersion(
            activity as BaseActivity?, deviceToUpdate
        ) {
            if (it is LiveDataResult.Error) {
                showMessage(it.message, isError = true)
                deviceToUpdate?.let { device ->
                    if (device.isDeviceCollection()) {
                        // Observed with the view lifecycle, so updates stop when the view is
                        // destroyed. Null emissions keep the previous device.
                        viewModel.getDeviceById(device.details.id)
                            .observeWithFragmentViewLifecycle(this) { latestCopyDevice ->
                                latestCopyDevice?.let { updateDevice ->
                                    deviceToUpdate = updateDevice
                                    // Writing back into arguments matters because setUpView
                                    // re-reads arguments on the next resume and would otherwise
                                    // restore the earlier device.
                                    arguments?.putParcelable(DEVICE_TO_UPDATE, updateDevice)
                                }
                            }
                    }
                }
            } else {
                // Every non-Error result counts as updated and is tagged with code 2 before
                // dismissing.
                onCompleteListener?.invoke(
                    LiveDataResult.Success(
                        it.data,
                        it.message.toString(),
                        SUCCESS_CODE_DEVICE_UPDATED
                    )
                )
                dismiss()
            }
        }
    }

    private fun showMessage(msg: String?, isError: Boolean) {
        // Null or empty messages show nothing, so an Error without text gives the user no
        // feedback.
        if (!msg.isNullOrEmpty()) {
            CustomSnackBar.showSnackBar(msg, isError, requireActivity(), 5000, view)
                .show(requireActivity())
        }
    }

    private fun closeAlert() {
        AnalyticsLogger.logScreenEvent("${deviceToUpdate?.details?.deviceModelId} FW Dismiss Prompt")
        // Confirming starts the same update path as the main button. "Not now" reports an Error
        // with an empty message and closes the dialog.
        ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialog(
            getString(R.string.ra_firmware_update_are_you_sure_alert_subtitle),
            getString(R.string.ra_firmware_update_are_you_sure_alert_title),
            getString(R.string.force_update),
            {
                AnalyticsLogger.logButtonTapEvent("${deviceToUpdate?.details?.deviceModelId} FW Conf Update")
                onUpdateClick()
            },
            getString(R.string.device_permission_not_now),
            {
                AnalyticsLogger.logButtonTapEvent("${deviceToUpdate?.details?.deviceModelId} FW Not Now")
                // This has the same shape as the unknown-model result, so the caller cannot tell
                // the two apart.
                onCompleteListener?.invoke(LiveDataResult.Error(""))
                dismiss()
            },
            null,
            false
        )
    }

    interface OnClickListener {
        fun onUpdateFirmware()
    }

    override fun getTheme(): Int {
        // Gives the dialog its full-screen styling.
        return R.style.FullScreenDialogTheme
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the pending device makes shouldShowFWUpdateDialog return false until
        // setFWupgradeRequireDeviceDetails stores another one.
        resetDeviceDetails()
        fwUpdateScreenVisible = false
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // Nothing shown here resets this flag, so it stays true for the rest of the process once
        // any instance is shown.
        fwUpdateOpenedForThisAppSession = true
        fwUpdateScreenVisible = true
    }

    companion object {
        const val TAG = "FirmwareUpdateRequiredFragment"
        /**
         * Companion fields are process-wide, shared by every instance and lost when the process
         * ends.
         */
        var fwUpdateScreenVisible = false
        var fwUpdateOpenedForThisAppSession = false
        private var devicePairNavigationFlow: DevicePairNavigationFlow =
            DevicePairNavigationFlow.NAVIGATION_FLOW_ONBOARDING
        /**
         * Set only by setFWupgradeRequireDeviceDetails, and cleared by resetDeviceDetails,
         * onDismiss and a false result from shouldShowFWUpdateDialog.
         */
        private var pandingFWupdateDialogDeviceDetail: DeviceDetails? = null
        private const val DEVICE_TO_UPDATE = "device-to-update"
        private const val UPDATE_TYPE = "update_type"
        private const val DISMISSIBLE = "dismissible"

        enum class UpdateType(val value: Int) {
            FORCE_UPDATE_TO_MINIMUM_VERSION(0),
            FORCE_UPDATE_TO_LATEST_VERSION(1)
        }

        fun newInstance(
            deviceToUpdate: DeviceDetails?,
            updateType: UpdateType = UpdateType.FORCE_UPDATE_TO_MINIMUM_VERSION,
            dismissible: Boolean = true
        ) =
            FirmwareUpdateRequiredDialogFragment().apply {
                // Arguments survive fragment recreation, and setUpView restores the fields from
                // them.
                arguments = Bundle().apply {
                    putParcelable(DEVICE_TO_UPDATE, deviceToUpdate)
                    putInt(UPDATE_TYPE, updateType.value)
                    putBoolean(DISMISSIBLE, dismissible)
                }
            }

        fun getPairingFlowDetail(): DevicePairNavigationFlow = devicePairNavigationFlow

        /**
         * Passed as the third Success argument so listeners can distinguish the two success paths.
         */
        const val SUCCESS_CODE_DEVICE_UPTO_DATE = 1
        const val SUCCESS_CODE_DEVICE_UPDATED = 2

        fun getPendingFWDialogDeviceDetails(): DeviceDetails? {
            return pandingFWupdateDialogDeviceDetail?.copy()
        }

        fun shouldShowFWUpdateDialog(): Boolean {
            // Returns true only when a device is pending and not on supported firmware. Otherwise
            // it clears the pending device, for example when a stored device already has supported
            // firmware, so later calls stay false until a new device is stored.
            if (pandingFWupdateDialogDeviceDetail == null || pandingFWupdateDialogDeviceDetail?.let { SupportedDevices.isDeviceOnSupportedFirmware(it) } == true) {
                resetDeviceDetails()
                return false
            }
            return true
        }

        fun resetDeviceDetails() {
            pandingFWupdateDialogDeviceDetail = null
        }

        fun setFWupgradeRequireDeviceDetails(
            device: DeviceDetails?,
            devicePairNavigationFlow: DevicePairNavigationFlow
        ) {
            device?.let {
                // Stored only when isRA3Device is true or the model id equals one of the three
                // listed ids. Null or other models leave both the pending device and the flow
                // unchanged.
                if (SupportedDevices.isRA3Device(device.details.deviceModelId) || device.details.deviceModelId == "SmartGoggles(2nd Gen)" || device.details.deviceModelId == "SmartGoggles" || device.details.deviceModelId == "Theragun SENSE") {
                    pandingFWupdateDialogDeviceDetail = device
                    // The qualifier targets the companion property, which the parameter of the
                    // same name shadows.
                    this.devicePairNavigationFlow = devicePairNavigationFlow
                }
            }
        }

        enum class DevicePairNavigationFlow(val value: Int) {
            NAVIGATION_FLOW_ONBOARDING(0),
            NAVIGATION_FLOW_DM(1)
        }
    }
}
