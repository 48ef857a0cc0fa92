/*
 * Shows the settings screen for one saved device: a header with icon, name, model and generation,
 * and a list whose rows start a firmware update, rename, forget, routine editing or a language
 * change. The device arrives in the navigation arguments and is replaced whenever the view model's
 * lookup by id emits, so selectedDevice is shared state that most flows read and some overwrite.
 * Flows that need the hardware go through connectToDevice, which shows a loading message, runs a
 * handshake step and then hands off to a per-row action. Failures route to showBleError, whose
 * retry calls connectToDevice again with the same continuation. Server results for firmware checks
 * and device edits arrive through LiveData observed against the view lifecycle and feed back into
 * the adapter or into selectedDevice.
 */
package com.miravo.ui.home.devicemanager.editdevice

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.ixreno.util.deepCopy
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.FragmentEditDeviceBinding
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.displayNameString
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.deviceDisplayName
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.RAModePreference
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.devicemanager.editdevice.adapter.EditDeviceListAdapter
import com.miravo.ui.home.devicemanager.editdevice.adapter.EditDeviceListAdapter.Companion.VIEW_TYPE_DELETE_DEVICE
import com.miravo.ui.home.devicemanager.editdevice.adapter.EditDeviceListAdapter.Companion.VIEW_TYPE_EDIT_ROUTINES
import com.miravo.ui.home.devicemanager.editdevice.adapter.EditDeviceListAdapter.Companion.VIEW_TYPE_FIRMWARE_UPDATE
import com.miravo.ui.home.devicemanager.editdevice.adapter.EditDeviceListAdapter.Companion.VIEW_TYPE_LANGUAGE
import com.miravo.ui.home.devicemanager.editdevice.adapter.EditDeviceListAdapter.Companion.VIEW_TYPE_RENAME_DEVICE
import com.miravo.ui.home.devicemanager.editdevice.model.ListEditDeviceModel
import com.miravo.utils.DeviceFWversionUpdater
import com.miravo.utils.debugLog
import com.miravo.utils.getNavigationResult
import com.miravo.utils.clearNavigationResult
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.setMargin
import com.miravo.utils.toPx
import com.miravo.widget.CustomSnackBar
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.alerts.recovery.RA3SelectPressAlertView

/**
 * Keeps the binding, adapter and firmwareResponse across view re-creation, so the list and its
 * firmware check are set up once per fragment instance rather than once per view.
 */
class DeviceEditFragment : BaseFragment() {

    /**
     * Carries selectedDevice and navigationFlow; a navigationFlow equal to
     * NAVIGATION_FLOW_FIRMWARE_UPDATE, ignoring case, changes how the adapter builds its rows.
     */
    internal val args: DeviceEditFragmentArgs by navArgs()

    private lateinit var binding: FragmentEditDeviceBinding
    private lateinit var viewModel: DeviceEditVM

    /**
     * Stays null until initDeviceList runs; that null check is what limits list setup to the first
     * view creation.
     */
    var deviceAdapter: EditDeviceListAdapter? = null
    /**
     * Set from the arguments on every onViewCreated, then replaced by each refreshDeviceDetail
     * emission and by a successful firmware sync; a rename result edits its displayName in place
     * instead.
     */
    lateinit var selectedDevice: DeviceDetails

    /**
     * Registered in setListeners; result code 1 or 2 re-reads the device and redraws only the
     * header, not the list.
     */
    lateinit var activityResultLaunch: ActivityResultLauncher<Intent>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ViewModelProvider scoped to this fragment returns the same DeviceEditVM on every call,
        // so re-running this on view re-creation keeps the existing state.
        viewModel = ViewModelProvider(this)[DeviceEditVM::class.java]
        // The inflated view is reused when the fragment comes back from the back stack, which is
        // why the adapter can survive and initDeviceList skips rebuilding it.
        if (this::binding.isInitialized) return binding.root
        binding = FragmentEditDeviceBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Overwrites any refreshed device with the argument value until refreshDeviceDetail below
        // emits again.
        selectedDevice = args.selectedDevice

        // Starts the lookup first, but the header and list are drawn from the argument value right
        // away; a later emission only changes selectedDevice, since no redraw callback is passed.
        refreshDeviceDetail()
        setUpViews()
        initDeviceList()
        setListeners()
        setOnBackPress()

        AnalyticsLogger.logScreenEvent("Device Settings Menu")
    }


    /**
     * Null until a successful check returns data; it gates navigateToFirmwareUpdateScreen,
     * supplies the target version to getFirmwareVersionFromDevice, and makes initDeviceList retry
     * the check while still null.
     */
    internal var firmwareResponse: FirmwareVersionCheckResponse? = null
    private fun checkForLatestFirmwareVersion() {

        // Each call adds a new observation. Comparison is case-insensitive string equality, not
        // ordering, so any mismatch, older or newer, flags an update. A Success with null data
        // changes nothing.
        viewModel.checkForLatestFirmwareVersion(selectedDevice)
            .observeWithFragmentViewLifecycle(this) { apiResponse ->
                when (apiResponse) {
                    is ApiResponse.Success -> {
                        val data = apiResponse.data
                        if (data != null) {
                            firmwareResponse = data
                            DeviceFWversionUpdater.setCachedResponse(
                                selectedDevice,
                                firmwareResponse!!
                            )
                            // The main unit is compared first; if it differs, the update row is
                            // flagged without looking at the slave units.
                            if (!firmwareResponse!!.version.equals(
                                    selectedDevice.details.firmwareVersion,
                                    true
                                )
                            ) {
                                deviceAdapter?.setFirmwareVersionStatus(
                                    true,
                                    firmwareResponse!!.version
                                )
                            } else {
                                // Example: latest "2.1.0", main unit "2.1.0", first slave "2.0.9"
                                // gives needToUpdateSlave true and the update row is flagged; no
                                // slaves at all leaves it false.
                                var needToUpdateSlave = false
                                selectedDevice.slaveDevice.forEach {
                                    if (firmwareResponse!!.version.equals(
                                            it.firmwareVersion,
                                            true
                                        ).not()
                                    ) {
                                        needToUpdateSlave = true
                                        return@forEach
                                    }
                                }
                                if (needToUpdateSlave)
                                    deviceAdapter?.setFirmwareVersionStatus(
                                        true,
                                        firmwareResponse!!.version
                                    )
                                else
                                    deviceAdapter?.setFirmwareVersionStatus(
                                        false,
                                        firmwareResponse!!.version
                                    )
                            }
                        }
                    }

                    is ApiResponse.Error -> {
                        // Only a 404 writes a cache entry, with the first slave's version falling
                        // back to the main unit's version when there are no slaves; other errors
                        // cache nothing.
                        if (apiResponse.apiErrorCode == 404) {
                            // No firmware info on the server: cache the device's own versions as the latest
                            DeviceFWversionUpdater.setCachedResponse(
                                selectedDevice,
                                FirmwareVersionCheckResponse(
                                    selectedDevice.details.deviceModelId,
                                    device = selectedDevice,
                                    ArrayList(),
                                    selectedDevice.details.firmwareVersion,
                                    slaveVersion = selectedDevice.slaveDevice.getOrNull(0)?.firmwareVersion
                                        ?: selectedDevice.details.firmwareVersion
                                )
                            )
                        }

                        // Every error path clears the update flag and passes no version.
                        deviceAdapter?.setFirmwareVersionStatus(false)
                    }

                    else -> {

                    }
                }
            }
    }

    private fun setUpViews() {
        binding.primaryDeviceConstraint.visibility = View.VISIBLE

        // The model id selects the icon and model name; the device's own display name comes from
        // deviceDisplayName instead.
        val deviceDetail =
            SupportedDevices.getDeviceDetailById(selectedDevice.details.deviceModelId)
        binding.ivDeviceIcon.setImageResource(deviceDetail.deviceListImageResourceId)
        binding.tvDeviceName.text = selectedDevice.deviceDisplayName
        binding.tvDeviceModel.text = deviceDetail.displayNameString

        val deviceGeneration = SupportedDevices.getDeviceGenerationType(
            selectedDevice.details.deviceModelId,
            selectedDevice.details.productCode
        )
        // Both branches set visibility because the view is reused and setUpViews runs again after
        // an activity result, so a stale state would otherwise remain.
        if (deviceGeneration != null) {
            binding.tvDeviceGeneration.visibility = View.VISIBLE
            binding.tvDeviceGeneration.text = App.applicationContext().getString(R.string.device_generation, deviceGeneration.value)
        }
        else {
            binding.tvDeviceGeneration.visibility = View.GONE
        }

        binding.lblMyDevices.text = getString(R.string.device_edit_title)
        // 20 dp converted to pixels as the list's top margin.
        binding.rvDeviceList.setMargin(0, 20.toPx().toInt(), 0, 0)
    }

    private fun setListeners() {
        binding.ivBack.setOnClickListener { navigateBack() }
        // Result codes other than 1 and 2 are ignored.
        activityResultLaunch =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                when (result.resultCode) {
                    1 -> {
                        refreshDeviceDetail { setUpViews() }
                    }

                    2 -> {
                        refreshDeviceDetail { setUpViews() }
                    }
                }
            }
    }

    companion object {
        /**
         * Key for the navigation result read in onResume; any value under it triggers a full
         * refreshDeviceDetails.
         */
        const val LANGUAGE_CHANGE_RESULT = "language_change_result"
        /**
         * Compared against args.navigationFlow when the adapter is first filled.
         */
        const val NAVIGATION_FLOW_FIRMWARE_UPDATE = "navigation_firmware"
    }

    override fun onResume() {
        super.onResume()
        // Results are cleared after handling so the same result is not applied again on a later
        // resume.
        getNavigationResult<Bundle>(LANGUAGE_CHANGE_RESULT)?.observe(viewLifecycleOwner) {
            refreshDeviceDetails()
            clearNavigationResult(LANGUAGE_CHANGE_RESULT)
        }
        getNavigationResult<Bundle>("rename_result")?.observe(viewLifecycleOwner) { bundle ->
            val deviceName = bundle.getString("bundle_device_name") ?: ""
            selectedDevice.details.displayName = deviceName
            binding.tvDeviceName.text = selectedDevice.deviceDisplayName
            val message =
                getString(R.string.device_rename_success_msg, deviceName)
            showMsg(message)
            clearNavigationResult("rename_result")
        }
    }

    /**
     * Re-reads the device, then reloads the rows, resets the firmware status to false with the
     * device's own version, and redraws the list. onDeviceRefreshed runs only when the adapter
     * exists, once per emission of the lookup.
     */
    fun refreshDeviceDetails(onDeviceRefreshed: () -> Unit = {}) {
        refreshDeviceDetail {
            if (deviceAdapter != null) {
                deviceAdapter?.setListItems(selectedDevice)
                deviceAdapter?.setFirmwareVersionStatus(false, selectedDevice.details.firmwareVersion)
                deviceAdapter?.notifyDataSetChanged()
                onDeviceRefreshed()
            }
        }
    }

    private fun refreshDeviceDetail(onDeviceRefreshed: () -> Unit = {}) {
        // A null emission keeps the current selectedDevice but still runs the callback, so callers
        // redraw from whatever value they already hold.
        viewModel.getDeviceById(selectedDevice.details.id)
            .observeWithFragmentViewLifecycle(this) { selectedDeviceNew ->
                selectedDeviceNew?.let {
                    this@DeviceEditFragment.selectedDevice = it
                }
                onDeviceRefreshed()
            }
    }

    /**
     * isError only picks between the error and info styles; both use the same duration argument
     * and a zero offset.
     */
    fun showMsg(msg: String, isError: Boolean = false) {
        if (isError)
            CustomSnackBar.showErrorMessage(
                msg,
                requireActivity(),
                5000,
                view, 0.toPx().toInt()
            ).show(requireActivity())
        else
            CustomSnackBar.showInfoMessage(
                msg,
                requireActivity(),
                5000,
                view, 0.toPx().toInt()
            ).show(requireActivity())

    }

    private fun initDeviceList() {
        // On later view creations the existing adapter is kept and only the firmware check is
        // retried, and only when it never produced a response.
        if (deviceAdapter == null) {
            binding.rvDeviceList.adapter = EditDeviceListAdapter(requireContext())
                .also {
                    deviceAdapter = it
                }
            // The second argument is true only for the firmware-update navigation flow.
            deviceAdapter!!.setListItems(
                selectedDevice,
                args.navigationFlow.equals(NAVIGATION_FLOW_FIRMWARE_UPDATE, true)
            )

            deviceAdapter!!.setOnClickListener {
                when (it.itemType) {
                    VIEW_TYPE_FIRMWARE_UPDATE -> {
                        navigateToFirmwareUpdateScreen()
                    }

                    VIEW_TYPE_RENAME_DEVICE -> {
                        AnalyticsLogger.logButtonTapEvent("Rename Device")
                        // Only devices that support rename are disconnected first; navigation to
                        // the rename screen happens for every device.
                        if (selectedDevice.toSupportedDevice().supportDeviceRename)
                            viewModel.disconnectDevice()
                        findNavController().navigate(
                            DeviceEditFragmentDirections.actionToRenameDeviceDMFragment(
                                selectedDevice
                            )
                        )
                    }

                    VIEW_TYPE_DELETE_DEVICE -> {
                        AnalyticsLogger.logButtonTapEvent("Forget Device")
                        // Confirming deletes the tapped item; the cancel action does nothing.
                        AlertView(activity).showAlertNew(
                            getString(R.string.device_edit_forget_device_message),
                            getString(R.string.device_edit_forget_device_title),
                            getString(R.string.device_edit_forget_device),
                            {
                                deleteDeviceApi(it)
                            },
                            this.getActivity()?.getString(R.string.dialog_cancel_btn),
                            {}
                        )
                    }

                    VIEW_TYPE_EDIT_ROUTINES -> {
                        // Once connected, the preset editor opens, as the Saved tab's EDIT does.
                        connectToDevice(VIEW_TYPE_EDIT_ROUTINES, NavigateToEditRoutineAction(this))
                    }

                    VIEW_TYPE_LANGUAGE -> {
                        navigateToLanguageChange()
                    }
                }
            }
            // Devices without Bluetooth never query the firmware service, so their update row
            // keeps whatever status setListItems gave it.
            if (selectedDevice.details.hasBluetooth)
                checkForLatestFirmwareVersion()
        } else if (firmwareResponse == null && selectedDevice.details.hasBluetooth) {
            checkForLatestFirmwareVersion()
        }
    }

    /**
     * Opens the preset routine editor for the current selectedDevice with a fixed second argument
     * of 1.
     */
    fun navigateToEditRoutine() {
        navigateHandle(
            DeviceEditFragmentDirections.actionRoutineFragmentToEditPresetRoutineFragment(
                selectedDevice,
                1
            )
        )
    }

    /**
     * After a connection, the device's locale is read and synced; navigation uses selectedDevice,
     * which by then holds the device-reported locale if it differed.
     */
    private fun navigateToLanguageChange() {
        connectToDevice(VIEW_TYPE_LANGUAGE) {
            getLocaleFromDevice({
                hideLoading()
                findNavController().navigate(
                    DeviceEditFragmentDirections.actionEditDeviceFragmentToDeviceLanguageChangeFragment(
                        selectedDevice
                    )
                )
            }, {
                hideLoading()
                showSnackBarErrorMessage(getString(R.string.alert_locale_set_error_msg))
            })
        }
    }

    /**
     * Example: the device reports "de" while the stored locale is "en", so the server receives a
     * copy with "de" and, on success, selectedDevice is updated too. Equal codes succeed at once,
     * and a BLE failure or missing code calls onErrorListener. The comparison is case-sensitive.
     */
    private fun getLocaleFromDevice(onSuccessListener : () -> Unit, onErrorListener: () -> Unit) {
        viewModel.getLocaleFromDevice(selectedDevice).observeWithFragmentViewLifecycle(this) {
            if (it is BleResult.Success && it.data?.cmsLanguageCode != null){
                it.data?.cmsLanguageCode?.let { code ->
                    if (!selectedDevice.details.locale.equals(code)) {
                        // Covers the server round trip; the callback hides the loading state
                        // before either listener runs.
                        showLoading()
                        updateLocaleOnServer(code) { status ->
                            hideLoading()
                            if (status) {
                                selectedDevice.details.locale = code
                                onSuccessListener()
                            } else {
                                onErrorListener()
                            }
                        }

                    } else {
                        onSuccessListener()
                    }
                }

            } else {
                onErrorListener()
            }
        }
    }

    /**
     * Maps Success to true and Error to false; other states are dropped, so onSuccess only fires
     * on a final result.
     */
    private fun updateLocaleOnServer(locale: String, onSuccess: (Boolean) -> Unit = {}) {
        // The request body is a copy of selectedDevice. The caller updates selectedDevice
        // separately.
        val deviceToUpdate = selectedDevice.deepCopy().also { it.details.locale = locale }
        updateDeviceDetailsOnServer(deviceToUpdate) {
            when (it) {
                is LiveDataResult.Success<*> -> {
                    onSuccess(true)
                }

                is LiveDataResult.Error -> {
                    onSuccess(false)
                }
                else -> {}
            }
        }
    }

    private fun updateDeviceDetailsOnServer(
        deviceToUpdate: DeviceDetails,
        onSuccess: (LiveDataResult<Boolean>) -> Unit = {},
    ) {
        // Forwards only Success and Error to the caller, unlike the other lookups, which use
        // observeWithFragmentViewLifecycle.
        viewModel.updateDeviceDetailsOnServer(deviceToUpdate)
            .observe(viewLifecycleOwner) {
                when (it) {
                    is LiveDataResult.Success<*> -> {
                        onSuccess.invoke(it)
                    }

                    is LiveDataResult.Error -> {
                        onSuccess.invoke(it)

                    }
                    else -> {}
                }
            }
    }

    /**
     * A default device with Bluetooth is disconnected before the delete request is sent.
     */
    fun deleteDeviceApi(item: ListEditDeviceModel) {
        showLoading()
        if (item.deviceInfo.details.isDefault && item.deviceInfo.details.hasBluetooth)
            viewModel.disconnectDevice()
        viewModel.deleteDevice(item.deviceInfo).observe(viewLifecycleOwner) {
            when (it) {
                is LiveDataResult.Success<*> -> {
                    debugLog("Default device checked")
                    // Local preferences for the device are removed only after the server confirms
                    // the delete.
                    cleanUpDeviceData(
                        item.deviceInfo.details.deviceModelId,
                        item.deviceInfo.details.id
                    )
                    hideLoading()
                    // With no default device left, the hosting activity finishes with result 2 and
                    // no transition animation; the message and navigateUp still run afterwards.
                    if (viewModel.getLastKnownDefaultDevice() == null) {
                        requireActivity().setResult(2)
                        requireActivity().finish()
                        activity?.overridePendingTransition(0, 0)
                    }
                    showMsg(getString(R.string.device_removed))
                    findNavController().navigateUp()
                }

                is LiveDataResult.Error -> {
                    hideLoading()
                    // An error without a message only hides the loading state.
                    it.message?.let { error ->
                        showSnackBarErrorMessage(error)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Acts only on RECOVERY_AIR devices. Example: stored mode preferences for ids A and B,
     * deleting B saves a preference holding only A. If the stored JSON cannot be read or parses to
     * null, a fresh RAModePreference is filtered and saved instead.
     */
    private fun cleanUpDeviceData(deviceModelId: String, deviceID: String) {
        when (SupportedDevices.getDeviceDetailById(deviceModelId).deviceType) {
            SupportedDevices.DeviceType.RECOVERY_AIR -> {
                var preference = RAModePreference()
                try {
                    PrefManager.obj_gson.fromJson(
                        PrefManager.preferences.getString(
                            "ra_mode_preference",
                            ""
                        ) ?: "",
                        RAModePreference::class.java
                    )?.let { existingPreference ->
                        preference = existingPreference
                    }
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
                preference.run {
                    deviceModePreferences.removeAll { it.deviceID == deviceID }
                    val editor = PrefManager.preferences.edit()
                    try {
                        editor.putString(
                            "ra_mode_preference",
                            PrefManager.obj_gson.toJson(this)
                        )
                    } catch (ex: Exception) {
                    }
                    // commit writes synchronously, so the removal is stored before the caller
                    // continues to hideLoading.
                    editor.commit()
                    "ra_mode_preference".let { key ->
                        if (key == "user_detail" && (this as Any) is UserDetail)
                            UserDetailRepo.setUserPreferenceDetail(this as UserDetail)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * A tap does nothing unless the adapter has an upgrade row marked as requiring an update and a
     * firmware response is known. After connecting, the device's version is read, an error only
     * hides the loading state, and the outcome goes to FirmwareUpdateResultHandler.
     */
    private fun navigateToFirmwareUpdateScreen() {
        if (deviceAdapter != null && deviceAdapter?.getFirmwareUpgradeItem() != null && deviceAdapter!!.getFirmwareUpgradeItem()!!.firmWareUpdateRequire && firmwareResponse != null) {
            connectToDevice(
                VIEW_TYPE_FIRMWARE_UPDATE
            ) {
                showLoading()
                getFirmwareVersionFromDevice({
                    hideLoading()
                }, FirmwareUpdateResultHandler(this))
            }
        }
    }

    /**
     * Shows the already-latest text with a single done button whose action does nothing.
     */
    fun latestFirmwareDialog(){
        AlertView(requireActivity()).showAlertNew(
            "", getString(R.string.device_already_latest_firmware),
            getString(R.string.ra_firmware_update_restart_device_done), {
            }, null
        )
    }

    /**
     * Reads the firmware from the device, computes isUpdated against firmwareResponse, and makes
     * sure the stored versions match before reporting. Example: target "3.0", main "3.0", slave
     * "2.9" gives false. A server failure during the sync hides the loading state and never calls
     * either listener.
     */
    private fun getFirmwareVersionFromDevice(onErrorListener: () -> Unit, onSuccessListener: (Boolean) -> Unit) {
        viewModel.getFirmwareVersion(selectedDevice).observe(viewLifecycleOwner) { result ->
            when (result) {
                is BleResult.Success -> {
                    val baseDeviceState = result.data as BaseDeviceState?
                    if (baseDeviceState != null) {
                        val devicefirmwareVersion =
                            baseDeviceState.deviceIdentificationCodes.firmwareVersion
                        var slaveDeviceFirmwareVersion = ""
                        // A slave version is read only from a RecoveryDevice3State in pair mode;
                        // otherwise it stays empty and only the main unit decides isUpdated.
                        if (baseDeviceState is RecoveryDevice3State) {
                            if (baseDeviceState.deviceStatusDetail?.isInPairMode == true) {
                                slaveDeviceFirmwareVersion =
                                    baseDeviceState.deviceDetail.slaveDetail.identificationInfo.firmwareVersion
                            }
                        }
                        var isUpdated = false
                        debugLog("Firmware version = $devicefirmwareVersion")
                        if (devicefirmwareVersion.equals(firmwareResponse?.version, true)) {
                            if (slaveDeviceFirmwareVersion.isNullOrEmpty().not()) {
                                isUpdated = slaveDeviceFirmwareVersion.equals(
                                    firmwareResponse?.version,
                                    true
                                )
                            } else {
                                isUpdated = true
                            }
                        }
                        // Stored main version matches: no further sync is needed unless a slave
                        // version was read and differs from the stored one.
                        if (devicefirmwareVersion.equals(
                                selectedDevice.details.firmwareVersion,
                                true
                            )
                        ) { // if Firmware version of base device is equal
                            if (slaveDeviceFirmwareVersion.isNullOrEmpty()) { // Not a magnum device as no slave device was found
                                onSuccessListener(isUpdated)

                            } else { // We are having a magnum device here
                                var isSlaveFWEqual = false
                                selectedDevice.slaveDevice.let {
                                    // With no stored slave, the read version is compared with
                                    // itself, so it counts as equal and no server update is sent.
                                    isSlaveFWEqual = slaveDeviceFirmwareVersion.equals(
                                        it.getOrNull(0)?.firmwareVersion ?: slaveDeviceFirmwareVersion, true
                                    )
                                }
                                if (isSlaveFWEqual) { // Slave device FW version matches the stored one
                                    onSuccessListener(isUpdated)
                                } else { // Slave device FW is not updated in database
                                    showLoading()
                                    debugLog("Updating device FW details on server")
                                    // A copy is uploaded; selectedDevice is replaced only after
                                    // the server accepts it, so a failed update leaves the
                                    // in-memory device unchanged.
                                    val updatedDeviceDetails =
                                        selectedDevice.deepCopy().also {
                                            it.details.firmwareVersion = devicefirmwareVersion
                                            it.slaveDevice.getOrNull(0).let {
                                                it?.firmwareVersion =
                                                    slaveDeviceFirmwareVersion
                                            }
                                        }
                                    updateDeviceDetailsOnServer(updatedDeviceDetails) {
                                        when (it) {
                                            is LiveDataResult.Success<*> -> {
                                                debugLog("Device Details Updated")
                                                selectedDevice = updatedDeviceDetails
                                                onSuccessListener(isUpdated)
                                            }

                                            is LiveDataResult.Error -> {
                                                hideLoading()
                                            }
                                            else -> {}
                                        }
                                    }

                                }
                            }
                        } else { // Base device FW is not updated in database
                            // The stored main version differs, so both versions are uploaded on a
                            // copy before isUpdated is reported.
                            showLoading()
                            debugLog("Updating device FW details on server")
                            val updatedDeviceDetails = selectedDevice.deepCopy().also {
                                it.details.firmwareVersion = devicefirmwareVersion
                                it.slaveDevice.getOrNull(0).let {
                                    it?.firmwareVersion = slaveDeviceFirmwareVersion
                                }
                            }
                            updateDeviceDetailsOnServer(updatedDeviceDetails) {
                                when (it) {
                                    is LiveDataResult.Success<*> -> {
                                        debugLog("Device Details Updated")
                                        selectedDevice = updatedDeviceDetails
                                        onSuccessListener(isUpdated)
                                    }

                                    is LiveDataResult.Error -> {
                                        hideLoading()
                                    }
                                    else -> {}
                                }
                            }
                        }

                    } else {
                        // A success carrying no device state is treated like a failed read.
                        onErrorListener()
                    }
                }

                else -> {
                    onErrorListener()
                }
            }
        }
    }

    /**
     * onSuccess runs only for item types 1, 4 and 5 once the handshake succeeds (JetBoots only in
     * pair mode: ConnectToDeviceCheck). For other types a successful connection ends with no callback.
     */
    fun connectToDevice(itemViewType: Int, onSuccess: () -> Unit) {
        try {
            // The loading message stays up until the connection result arrives, and is hidden
            // before the handshake runs.
            showLoading(getString(R.string.pre_routine_connecting_device_msg))

            viewModel.connectToDevice(selectedDevice)
                .observeWithFragmentViewLifecycle(this) { result ->
                    when (result) {
                        is BleResult.Success<*> -> {
                            hideLoading()
                            // data is assumed non-null and a BaseDeviceState on success; otherwise
                            // the cast throws inside the observer.
                            performHandShake(
                                result.data!! as BaseDeviceState,
                                selectedDevice, {
                                    // The continuation runs on the UI thread because the handshake
                                    // alert may call back from elsewhere; only the three listed
                                    // row types get a ConnectToDeviceCheck, the rest only log.
                                    activity?.runOnUiThread {
                                        when (itemViewType) {
                                            VIEW_TYPE_LANGUAGE, VIEW_TYPE_EDIT_ROUTINES, VIEW_TYPE_FIRMWARE_UPDATE -> ConnectToDeviceCheck(result as BleResult<out BaseDeviceState>, this@DeviceEditFragment, onSuccess, itemViewType)()
                                        }
                                        debugLog("Device connected")
                                    }
                                },
                                {
                                    hideLoading()
                                    showBleError(itemViewType, onSuccess)
                                })
                        }

                        is BleResult.Error -> {
                            hideLoading()

                            // Error code 4 is only reported to CrashReporter, and missing BLE
                            // permissions only trigger a permission request; neither shows the
                            // retry dialog.
                            if (result.errorCode == 4) {
                                CrashReporter.notify(Throwable("Incorrect theraface PIN"))
                            } else if (!PermissionManager.isBlePermissionsGranted) {
                                PermissionManager.getAllBlePermissions(activity)
                            }else
                                showBleError(itemViewType, onSuccess)
                        }
                        else -> {}
                    }
                }
        } catch (ex: Exception) {
            // Exceptions are reported instead of propagating to the caller.
            CrashReporter.notify(ex)
        }
    }

    /**
     * The routine dialog appears only when a last-known default device exists, using that device's
     * model for the icon; with none, nothing is shown. Other types get a firmware-specific or
     * language title and the Bluetooth image. Retry reuses onSuccess, so the original flow resumes
     * after reconnecting.
     */
    fun showBleError(itemViewType: Int, onSuccess: () -> Unit){

        if (VIEW_TYPE_EDIT_ROUTINES == itemViewType) {
            viewModel.getLastKnownDefaultDevice()?.let { defaultDevice ->
                ConfirmationAlertDialog(requireActivity())
                    .showConfirmationAlertDialogWithIcon(
                        getString(R.string.alert_device_disconnected_subtitle),
                        getString(R.string.alert_theragun_device_disconnected_title),
                        getString(R.string.retry),
                        { connectToDevice(VIEW_TYPE_EDIT_ROUTINES, onSuccess) },
                        getString(R.string.dialog_cancel_btn),
                        {},
                        FSeriesRepo.getBleErrorDrawable(
                            defaultDevice.details.deviceModelId
                        ),
                        false
                    )
            }
        }
        else {
            ConfirmationAlertDialog(requireActivity())
                .showConfirmationAlertDialogWithIcon(
                    getString(R.string.alert_device_disconnected_subtitle),
                    if(VIEW_TYPE_FIRMWARE_UPDATE == itemViewType)
                        getString(
                            R.string.alert_device_disconnected_firmware_update_title,
                            SupportedDevices.getDeviceDetailById(selectedDevice.details.deviceModelId)
                                .displayNameString
                        ) else getString(
                            R.string.device_language_change_disconnected_title
                        ),
                    getString(R.string.retry),
                    { connectToDevice(itemViewType, onSuccess) },
                    getString(R.string.dialog_cancel_btn),
                    {},
                    R.drawable.img_bluetooth,
                    false
                )
        }
    }

    private fun performHandShake(
        deviceStatus: BaseDeviceState,
        device: DeviceDetails,
        onSuccessListener: () -> Unit,
        onErrorListener: () -> Unit
    ) {
        // For this model id, the state must be a RecoveryDevice3State and the press-select alert
        // decides which listener runs; any other state fails. Every other model passes straight
        // through.
        if (device.details.deviceModelId == "ra-pro") {
            if (deviceStatus is RecoveryDevice3State) {
                RA3SelectPressAlertView(requireActivity())
                    .showPressSelectButtonAlert(
                        viewLifecycleOwner,
                        deviceStatus,
                        { onSuccessListener() },
                        { onErrorListener() }
                    )
            } else {
                onErrorListener()
            }
        } else {
            onSuccessListener()
        }
    }

    private fun setOnBackPress() {
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
        // not stacked when the view is created again.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateBack()
                }
            }
        )
    }

    /**
     * The toolbar back icon and the system back both end here.
     */
    private fun navigateBack() {
        findNavController().navigateUp()
    }
}
