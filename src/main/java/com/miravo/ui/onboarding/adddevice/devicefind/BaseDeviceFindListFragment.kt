/*
 * Runs the flow of finding, connecting to and pairing a device picked from a list of scanned
 * devices. startSearchingForDevice starts a scan whose results fill the adapter, while a timer
 * reports a timeout if nothing gets listed. Tapping an item stops the scan and, after a short
 * delay, connects, runs a model-specific handshake, reads the device's codes, stores the device
 * through the list view model, and runs a model-specific completion step before telling the
 * listener. Hosts must call setupDeviceListener and setupDeviceList before any scan, since the
 * listener is lateinit and the click handler is attached to the adapter created there. Failures
 * either restart the search or go to the listener's error callbacks.
 */
package com.miravo.ui.onboarding.adddevice.devicefind

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixreno.model.BaseScannedDevice
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.miravo.R
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.localisation.model.SupportedLanguage
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.home.theragunwave.routines.custompreset.model.ResFSeriesPresets
import com.miravo.ui.onboarding.adddevice.BaseAddDeviceFragment
import com.miravo.ui.onboarding.adddevice.devicefind.adapter.DeviceFindListAdapter
import com.miravo.ui.onboarding.adddevice.devicefind.adapter.ListScanDeviceModel
import com.miravo.utils.debugLog
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.safeLaunch
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.recovery.ConfirmationDialogWithImage
import com.miravo.widget.alerts.recovery.RA3SelectPressAlertView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseDeviceFindListFragment : BaseAddDeviceFragment(){
    /**
     * Reading this before setupDeviceListener has run throws UninitializedPropertyAccessException.
     * navigateToErrorScreen swallows that, but every other caller here lets it propagate.
     */
    lateinit var deviceListener: DeviceFindListeners
    /**
     * onDevicePaired is called only after the device is stored and the completion step has
     * finished. onErrorTimeout receives the model id of the device the user selected, not of any
     * scanned device.
     */
    interface DeviceFindListeners{
        fun onScanStart()
        fun onDeviceFound()
        fun onDevicePaired(device: BaseScannedDevice)
        fun onDevicePairError(msg:String, device: BaseScannedDevice?=null)
        fun onErrorTimeout(deviceModelId:String)
    }

    /**
     * It is set in onCreateView and scoped to this fragment, so it is rebuilt along with the
     * fragment but not with its view.
     */
    lateinit var deviceListViewModel: DeviceFindListViewModel
    /**
     * Stays null until setupDeviceList runs. The timeout check and the scan-error branch both
     * handle null the same way as an empty list.
     */
    var deviceAdapter: DeviceFindListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning null means this class shows no view of its own. A subclass that inflates a
        // layout must still call this method, so that deviceListViewModel is set before any scan.
        deviceListViewModel = ViewModelProvider(this).get(DeviceFindListViewModel::class.java)
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    internal fun setupDeviceListener(deviceListener: DeviceFindListeners) {
        this.deviceListener = deviceListener
    }


    /**
     * Calling this again replaces the adapter, so any devices already listed are dropped and the
     * click handler is attached again.
     */
    internal fun setupDeviceList(rvDeviceList: RecyclerView) {
        rvDeviceList.layoutManager = LinearLayoutManager(rvDeviceList.context)
        deviceAdapter = DeviceFindListAdapter(requireContext())
        rvDeviceList.adapter = deviceAdapter
        val dividerItemDecoration =
            DividerItemDecoration(rvDeviceList.context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(rvDeviceList.context, R.drawable.item_divider_white_16dp)
            ?.let { dividerItemDecoration.setDrawable(it) }
        rvDeviceList.addItemDecoration(dividerItemDecoration)

        setOnListItemClickListener()
    }

    /**
     * Used only for the analytics event. One model id maps to a longer display name, and every
     * other id is passed through unchanged.
     */
    private fun getProductName(deviceModelId: String):String{
        return if(deviceModelId == "Theraface"){
            "Theraface Pro"
        }else{
            deviceModelId
        }
    }

    /**
     * True while a scan has failed with BLE permissions missing and the permission request is
     * still pending. This stops the timeout from replacing the permission prompt with the error
     * screen. It is cleared on any successful scan result and when permission is granted.
     */
    private var isBleErrorOccurred = false

    private fun setOnListItemClickListener() {
        deviceAdapter?.setOnClickListener { device ->
            AnalyticsLogger.logEvent("button_tap", bundleOf(
                "Action" to "Product Confirm",
                "ProductName" to getProductName(device.deviceModelId)
            ))
            // The loader stays up through connect and handshake. It is hidden by the storage
            // result or by whichever error path ends the attempt.
            showLoading(getString(R.string.loading_msg_pairing))
            deviceListViewModel.stopScanningForDevices()
            // The connect starts 1500 ms after the stop-scan request and runs on the main thread.
            // The delayed call is cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(1500)
                // On any failure before storage, the loader is hidden and a new search starts.
                // That search also drops the current connection and restarts the timeout timer.
                connectAndGetDeviceDetail(device, {
                    hideLoading()
                    startSearchingForDevice()
                }, { connectedDevice ->
                    // The device is stored first: the preset step syncs to the paired device.
                    startPairingDevice(device) {
                        onDevicePairingCompletion(connectedDevice) {
                            deviceListener.onDevicePaired(device)
                        }
                    }
                })
            }
        }
    }

    /**
     * Chains connect, handshake and code read, each stage observing LiveData tied to the view's
     * lifecycle, so none of them fires after the view is gone. Results that are neither Success
     * nor Error are ignored. The flow stops at the first Error, and onSuccessListener gets the
     * same device object, now updated.
     */
    private fun connectAndGetDeviceDetail(
        device: BaseScannedDevice,
        onErrorListener: () -> Unit,
        onSuccessListener: (BaseScannedDevice) -> Unit
    ) {
        addDeviceVM.connectToDevice(device).observe(viewLifecycleOwner, { result ->
            if (result is BleResult.Success) {
                performHandShake(result.data!!, device, {
                    // The device is stored with the codes and firmware it reports, not the scan's.
                    addDeviceVM.getFirmwareVersion(device).observe(viewLifecycleOwner) { read ->
                        if (read is BleResult.Success) {
                            // copy gives the device its own instance of the codes read from the
                            // hardware, replacing the ones taken from the scan.
                            device.deviceIdentificationCodes = read.data!!.deviceIdentificationCodes.copy()
                            performPostHandShakeOperations(read.data!!, device, onSuccessListener, onErrorListener)
                        } else if (read is BleResult.Error) onErrorListener()
                    }
                }, onErrorListener)
            } else if (result is BleResult.Error) {
                onErrorListener()
                // The retry through onErrorListener runs for every connect error. Only error code
                // 4 is also sent to crash reporting.
                if (result.errorCode == 4) {
                    CrashReporter.notify(Throwable("Incorrect theraface PIN"))
                }
            }
        })
    }

    // RA Pro devices need the user to press the select button on the device before pairing continues
    private fun performHandShake(
        deviceStatus: BaseDeviceState,
        device: BaseScannedDevice,
        onSuccessListener: () -> Unit,
        onErrorListener: () -> Unit
    ) {
        // Only this one model id needs a handshake step. Every other model goes straight on to
        // reading the codes.
        if (device.deviceModelId == "ra-pro") {
            // For this model, a state of any other type fails the handshake without showing the
            // alert.
            if (deviceStatus is RecoveryDevice3State) {
                RA3SelectPressAlertView(requireActivity()).showPressSelectButtonAlert(viewLifecycleOwner, deviceStatus, {
                    onSuccessListener()
                }, {
                    onErrorListener()
                })
            } else {
                onErrorListener()
            }
        } else {
            onSuccessListener()
        }
    }

    /**
     * Applies per-model rules before the device is stored. Some branches disconnect here. The
     * branches for the preset-capable models keep the connection open, because
     * onDevicePairingCompletion still reads presets from the device and disconnects afterwards.
     */
    fun performPostHandShakeOperations(
        deviceStatus: BaseDeviceState,
        device: BaseScannedDevice,
        onSuccessListener: (BaseScannedDevice) -> Unit,
        onErrorListener: () -> Unit
    ) {
        when (device.deviceModelId) {
            "jetboot" -> {
                // A paired secondary unit is required: an empty unique id, or a state of the wrong
                // type, fails pairing, and the search then restarts.
                if (deviceStatus is RecoveryDevice3State && deviceStatus.deviceDetail.slaveDetail.uniqueID.isNotEmpty()) {
                    device.slaveDevicesInfo.add(
                        BaseScannedDevice.ScannedDeviceSlaveInfo(
                            null,
                            deviceStatus.deviceDetail.slaveDetail.uniqueID,
                            deviceStatus.deviceDetail.slaveDetail.identificationInfo
                        )
                    )
                    addDeviceVM.disconnectDevice()
                    onSuccessListener(device)
                } else {
                    onErrorListener()
                }
            }
            "Theragun Pro" -> {
                onSuccessListener(device)
            }
            "Theragun SENSE", "Theragun PRO Plus" -> {
                if (deviceStatus is TheragunFDeviceState) {
                    addDeviceVM.getLocaleFromDevice(device).observeWithFragmentViewLifecycle(this) { result ->
                        if (result is BleResult.Success) {
                            val language: SupportedLanguage? = result.data
                            // Falls back to "en-US" when the device reports no language, or when
                            // the language has no CMS code.
                            device.locale = language?.cmsLanguageCode ?: "en-US"
                            onSuccessListener(device)
                        } else {
                            onErrorListener()
                        }
                    }
                } else {
                    onErrorListener()
                }
            }
            else -> {
                // Models not matched above are disconnected before storage and need no preset
                // read.
                addDeviceVM.disconnectDevice()
                onSuccessListener(device)
            }
        }
    }

    /**
     * 10 000 ms, so the timeout fires 10 s after each scan start unless a device has been listed
     * by then.
     */
    private val ERROR_TIMEOUT = 10000L

    private var errorTimeoutJob: Job? = null

    private fun startErrorTimeoutCounter() {
        errorTimeoutJob?.cancel()
        errorTimeoutJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(ERROR_TIMEOUT)
            // The timer is cancelled with the view or when a new one starts, and checks the state
            // at the moment it fires. The timeout is skipped once any device is listed or while a
            // BLE permission error is pending.
            if (deviceAdapter != null && deviceAdapter?.itemCount == 0 && !isBleErrorOccurred) {
                debugLog("Error Timer complete")

                deviceListViewModel.stopScanningForDevices()
                onScanTimeoutCompletes()
            }//end if
        }
    }

    /**
     * When the selected model id is the one matched by the first branch, the number of single
     * units seen during the scan picks the outcome. A count of 1 shows the one-unit dialog, 2 or
     * more shows the not-paired dialog, and 0 goes to the error screen. Both dialogs retry by
     * calling startSearchingForDevice.
     */
    private fun onScanTimeoutCompletes() {
        hideLoading()
        if (addDeviceVM.selectedDevice.deviceModelId == "jetboot") {
            val jetbootCount = deviceListViewModel.getSingleJetbootCountDuringScanning()
            if (jetbootCount > 0) {
                val imageUrl = if (jetbootCount == 1) {
                    "https://assets.example/public/v2/images/app/ra_single_jetboot_connected.webp"
                } else "https://assets.example/public/v2/images/app/ra_jetboots_repair.webp"
                val title = if (jetbootCount == 1) R.string.ra_jetboots_ftuf_oneboot_paired_title else R.string.ra_jetboots_ftuf_not_paired_title
                val description = if (jetbootCount == 1) R.string.ra_jetboot_dialog_description_single_boot  else R.string.ra_jetboots_ftuf_not_paired_body
                ConfirmationDialogWithImage(requireActivity()).showAlert(imageUrl,
                    getString(title), getString(description),
                    getString(R.string.try_again),
                    {
                        startSearchingForDevice()
                    })
            } else {
                navigateToErrorScreen()
            }
        } else {
            navigateToErrorScreen()
        }
    }

    private fun navigateToErrorScreen() {
        // Any exception from hiding the loader or from the listener is swallowed, so a failure
        // here leaves the screen unchanged instead of crashing.
        try {
            hideLoading()

            deviceListener.onErrorTimeout(addDeviceVM.selectedDevice.deviceModelId)
        } catch (ex: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        // The scan stops whenever the fragment pauses. Nothing in this class restarts it on
        // resume, and the pending timeout timer is not cancelled here.
        deviceListViewModel.stopScanningForDevices()
        debugLog("stoped scanning device")
    }

    /**
     * Also drops any current connection. The retry paths rely on this after a failed connect or a
     * dialog's try-again.
     */
    fun startSearchingForDevice() {
        startScanningForDevice()
        addDeviceVM.disconnectDevice()
    }

    /**
     * Stores the paired device on the server and in Room, then goes on with onPaired.
     */
    private fun startPairingDevice(device: BaseScannedDevice, onPaired: () -> Unit) {
        // Only Success and Error are handled. On Error, the loader is hidden and the listener gets
        // the message together with the device, and no completion step runs.
        deviceListViewModel.insertDevice(device, "").observe(viewLifecycleOwner) { result ->
            if (result is LiveDataResult.Success) {
                hideLoading()
                // Kept in the shared addDeviceVM so that updatePresetsOnServer can sync the
                // presets against the stored record afterwards.
                addDeviceVM.pairedDeviceDetails = result.data
                onPaired()
            } else if (result is LiveDataResult.Error) {
                hideLoading()
                deviceListener.onDevicePairError(result.message.toString(), device)
            }
        }
    }

    /**
     * Overwrites the whole stored user detail under the "user_detail" key. Callers pass a copy
     * with just one field changed.
     */
    fun updateLocalUserProfilePreference(userDetail: UserDetail) {
        PrefManager.put(userDetail, "user_detail")
    }



    private fun updateProfileFlagsOnServer(updateProfileRequest: UpdateProfileRequest, onSuccessListener:() -> Unit){
        showLoading()
        // Observed with the fragment's lifecycle rather than its view's, so the result can still
        // arrive after the view is destroyed, for as long as the fragment lives.
        deviceListViewModel.updateProfile(updateProfileRequest).observe(this, { result ->
            hideLoading()
            when (result) {
                is ApiResponse.Success -> {
                    onSuccessListener()
                }
                is ApiResponse.Error -> {
                    // On an error, onSuccessListener is not called, so neither onComplete nor
                    // onDevicePaired runs and the local preference stays unchanged.
                    deviceListener.onDevicePairError(result.message)
                }
                else -> {}
            }
        })
    }

    fun onDevicePairingCompletion(device: BaseScannedDevice, onComplete: () -> Unit) {
        // The popup shows only for the two goggles model ids, only while the user has not yet
        // chosen (the flag is null), and only if HR collection is supported. For example, a stored
        // false skips the popup and goes straight to onComplete.
        val showHrPopup = (device.deviceModelId == "SmartGoggles(2nd Gen)" || device.deviceModelId == "SmartGoggles")
                && UserDetailRepo.getUserPreferenceDetail().isGogglesHRCollectionEnable == null
                && UserDetailRepo.getUserPreferenceDetail().isHrCollectionSupported
        if (showHrPopup) {

            val alertView = AlertView(requireActivity())
            val msg = getString(R.string.hr_data_collection_message)
            val title = getString(R.string.hr_data_collection_title)
            val allow = getString(R.string.hr_data_collection_allow)
            val notAllow = getString(R.string.hr_data_collection_not_allow)
            // The request sets only its fourteenth argument, to true. After the server accepts it,
            // the same choice is saved locally before onComplete runs.
            val btnAllowClick = {
                updateProfileFlagsOnServer(
                    UpdateProfileRequest(
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        true,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                    ),
                    onSuccessListener = {
                        updateLocalUserProfilePreference(
                            UserDetailRepo.getUserPreferenceDetail()
                                .copy(isGogglesHRCollectionEnable = true)
                        )

                        onComplete()
                    })
            }
            // Same as the allow path, but it sends false and saves false locally.
            val btnNotAllowClick = {

                updateProfileFlagsOnServer(
                    UpdateProfileRequest(
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                    ),
                    onSuccessListener = {
                        updateLocalUserProfilePreference(
                            UserDetailRepo.getUserPreferenceDetail()
                                .copy(isGogglesHRCollectionEnable = false)
                        )
                        onComplete()
                    })
            }


            // Whichever button is pressed, onComplete runs only after the server call succeeds.
            alertView.showAlert(msg, title, allow, btnAllowClick, notAllow, btnNotAllowClick)
        } else if (device.deviceModelId == "Theragun PRO Plus"
            || device.deviceModelId == "Theragun SENSE"
            || device.deviceModelId == "Theragun Pro"
        ) {
            // The connection kept open during post-handshake is closed as soon as the presets are
            // read, whatever the result. A failed read or null data still completes pairing,
            // without a sync.
            addDeviceVM.getPresetIdsFromDevice(device).observe(this, Observer { result ->
                addDeviceVM.disconnectDevice()
                if (result is BleResult.Success) {
                    if (result.data != null) {
                        // toMutableList copies the list read from the device before it is wrapped
                        // for the server request.
                        updatePresetsOnServer(addDeviceVM.pairedDeviceDetails, result.data!!.toMutableList(), onSuccessListener = {
                            onComplete()
                        })
                    } else {
                        onComplete()
                    }
                } else {
                    onComplete()
                }
            })
        } else {
            onComplete()
        }
    }

    private fun updatePresetsOnServer(device: DeviceDetails?, presetIdList: MutableList<String>, onSuccessListener: () -> Unit) {
        showLoading()
        // The result is not inspected, so onSuccessListener runs whether or not the sync
        // succeeded.
        deviceListViewModel.syncPresetsToServer(device, ResFSeriesPresets(presetIdList)).observe(this, { result ->
            hideLoading()
            onSuccessListener()
        })
    }

    private fun startScanningForDevice() {
        // Launched in the fragment's scope, not the view's. The observers inside, though, are tied
        // to the view's lifecycle.
        lifecycleScope.safeLaunch  {
            showLoading(getString(R.string.scanning_devices_msg))
            // The timeout timer starts before the scan begins. Every call here, including retries
            // after a permission grant, replaces the pending timer.
            startErrorTimeoutCounter()
            deviceListener.onScanStart()
            deviceListViewModel.startScanningForDevices(addDeviceVM.selectedDevice ).observe(viewLifecycleOwner, { result ->
                if (result is BleResult.Success) {
                    // Called on every Success, even one with no data. Such a result still clears
                    // the permission flag and hides the loader.
                    deviceListener.onDeviceFound()
                    hideLoading()
                    isBleErrorOccurred = false

                    if (result.data != null) {
                        deviceAdapter?.addItem(ListScanDeviceModel(result.data!!))
                    }//end if
                } else if (result is BleResult.Error) {
                    hideLoading()
                    // Errors that arrive once at least one device is listed only hide the loader.
                    // The scan results already shown stay on the list.
                    when (deviceAdapter?.itemCount) {
                        0, null -> {
                            if (!PermissionManager.isBlePermissionsGranted) {
                                isBleErrorOccurred = true
                                // If permission is granted, the scan starts again with a fresh
                                // timer. If it is denied, the error screen is shown. Loading
                                // results are ignored.
                                PermissionManager.getAllBlePermissions(activity).observe(getViewLifecycleOwner(), { result ->
                                    if (result is LiveDataResult.Success) {
                                        isBleErrorOccurred = false
                                        startScanningForDevice()
                                    } else if (result is LiveDataResult.Error) {
                                        navigateToErrorScreen()
                                    } else if (result is LiveDataResult.Loading) {

                                    }
                                })
                            } else {
                                navigateToErrorScreen()
                            }

                            debugLog("Scan device failed")
                        }
                    }
                }
            })
        }//end coroutine
    }
}
