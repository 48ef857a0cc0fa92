/*
 * Shows the default device with its live connection, battery and lock status above a list of the
 * user's other devices, and routes taps to editing, quick start, routines and firmware updates. On
 * view creation it wires listeners and then observes the device list. Each list emission rebuilds
 * the default-device panel through setPrimaryDeviceView, which starts a connection attempt.
 * Results from connectToDefaultDevice and from the view model's status stream both flow into
 * setBleControlVisibility, which starts the battery listener and refreshes the lock views. Shared
 * mutable state covers the selected device, the searching-animation job, the registered battery
 * source and a flag that mutes disconnect errors while the default device changes.
 */
package com.miravo.ui.home.devicemanager.mydevices

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.CommonBleActions
import com.ixreno.util.DeviceStateUtils
import com.ixreno.util.deepCopy
import com.miravo.R
import com.miravo.databinding.FragmentDeviceManageBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.getDisplayNameString
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.getDeviceDisplayName
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.NavigationActivity
import com.miravo.ui.NavigationDialogActivity
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.firmware.alert.FirmwareUpdateRequiredDialogFragment.Companion.newInstance
import com.miravo.ui.firmware.alert.FirmwareUpdateRequiredDialogFragment.Companion.getPendingFWDialogDeviceDetails
import com.miravo.ui.firmware.alert.FirmwareUpdateRequiredDialogFragment.Companion.resetDeviceDetails
import com.miravo.ui.firmware.alert.FirmwareUpdateRequiredDialogFragment.Companion.shouldShowFWUpdateDialog
import com.miravo.ui.home.devicemanager.mydevices.adapter.MyDevicesManageListAdapter
import com.miravo.ui.onboarding.adddevice.BaseAddDeviceFragment
import com.miravo.utils.BleDeviceActionsUtils
import com.miravo.utils.DeviceFWversionUpdater
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.getDistinct
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.safeLaunch
import com.miravo.utils.setMargin
import com.miravo.utils.setOnClickListener
import com.miravo.utils.setTintColor
import com.miravo.utils.toPx
import com.miravo.widget.CustomSnackBar
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.alerts.recovery.RA3SelectPressAlertView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Fragment that shows the user's devices and the connection state of the default device.
 */
class DeviceManagerFragment : BaseAddDeviceFragment() {
    companion object {
        const val NAVIGATION_FLOW_DEVICE_LIST = 0
        const val NAVIGATION_FLOW_EDIT_DEVICE = 1
    }

    /**
     * Assigned in onCreateView, so it must not be touched before the view is created; it is
     * internal so handler objects outside this class can reach it.
     */
    internal lateinit var viewModel: MyDevicesVM
    private val args: DeviceManagerFragmentArgs by navArgs()
    /**
     * Stays null until initDeviceList first runs. Because the fragment instance outlives its view,
     * a non-null value in setUpViews means the view is being recreated, and the opening animation
     * is skipped.
     */
    private var deviceAdapter: MyDevicesManageListAdapter? = null
    /**
     * Set from the default device in setPrimaryDeviceView. The edit-routine button, preset
     * navigation and firmware update all read it, so those actions do nothing until a default
     * device has been shown.
     */
    private var selectedDevice: DeviceDetails? = null
    /**
     * Built once, when the fragment is constructed, with the fragment itself as its argument; it
     * serves both the background version check and the user-started update.
     */
    private val deviceUpdater = DeviceFWversionUpdater(this)

    // Fragment view binding
    private lateinit var binding: FragmentDeviceManageBinding

    /**
     * True from the moment a list item is chosen as the new default until setDeviceAsDefault
     * reports Success or Error. While it is set, disconnect errors from the status stream are
     * ignored, so switching devices does not flash the retry state.
     */
    private var isDefaultDeviceUpdating = false

    // Job reference for start searching animation
    var searchingAnimationJob: Job? = null

    // Device info source the battery observer is currently registered on
    private var batteryInfoLiveData: LiveData<*>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the same view model instance survives view recreation while
        // the fragment is kept.
        viewModel = ViewModelProvider(this)[MyDevicesVM::class.java]
        binding = FragmentDeviceManageBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initDeviceList: setUpViews tells first creation from view recreation by
        // whether deviceAdapter is still null.
        setUpViews()
        // The device-state observer registered here reads lastKnownDefaultDevice once, at this
        // moment, to decide whether to subscribe at all.
        setListeners()
        // Initialize and populate RecyclerView with device list
        initDeviceList()
    }

    private fun setUpViews() {
        // Called with false before any other view setup.
        setOnBoardingProgress(false)
        // Handle window insets for edge-to-edge display
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootConstraint) { _, insets ->
            binding.rootConstraint.setPadding(
                0,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                0,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
            // Returned unchanged rather than consumed, after the top and bottom system-bar heights
            // are copied into the root's padding.
            insets
        }
        if (deviceAdapter == null) {
            // First creation: the panel grows in from a height of 1 pixel; the activity background
            // is switched to transparent inside animateDialog.
            animateDialog(true)
        } else {
            (activity as? NavigationDialogActivity)?.setActivityBackground(R.color.surface_primary)
            binding.rootConstraint.visibility = View.VISIBLE
        }
    }

    /**
     * Animates the dialog to expand or collapse in size.
     *
     * This method transitions the root view's height from 1 to its measured height when opening,
     * or from measured height to 1 when closing, over 250ms. Without dialog animation the view is
     * shown directly.
     *
     * @param shouldExpand Whether to expand or collapse the dialog
     * @param onComplete Called when the animation has ended
     */
    private fun animateDialog(
        shouldExpand: Boolean,
        onComplete: () -> Unit = {}
    ) {
        // Guards the posted work and the animator callbacks, which touch binding and activity,
        // from running when the fragment is detached.
        if (!isAdded) return
        if (args.animateDialog) {
            // Posted so measuredHeight is read after the root has been laid out; read earlier it
            // could still be 0.
            binding.rootConstraint.post {
                val animator = if (shouldExpand) {
                    // Animate from 1 to full height
                    ValueAnimator.ofInt(1, binding.rootConstraint.measuredHeight)
                } else {
                    // Animate from full height to 1
                    ValueAnimator.ofInt(binding.rootConstraint.measuredHeight, 1)
                }
                (activity as? NavigationDialogActivity)?.setActivityBackground(R.color.transparent)

                // Duration in milliseconds. At an animated fraction of 0.4, an expanding dialog
                // shows the background at alpha 0.4 and a collapsing one at 0.6.
                animator.duration = 250

                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {}

                    override fun onAnimationEnd(p0: Animator) {
                        // onComplete runs only on end, not on cancel. navigateBack relies on it to
                        // finish the activity.
                        onComplete()
                    }

                    override fun onAnimationCancel(p0: Animator) {}

                    override fun onAnimationRepeat(p0: Animator) {}

                })

                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {
                        // Visibility is switched on only when the animation starts, so the root
                        // does not show at full height for a frame before shrinking to 1 pixel.
                        binding.rootConstraint.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(p0: Animator) {}

                    override fun onAnimationCancel(p0: Animator) {}

                    override fun onAnimationRepeat(p0: Animator) {}

                })

                animator.addUpdateListener {
                    val value = animator.animatedValue as Int
                    binding.rootConstraint.layoutParams.height = value
                    // Reassigning the same params object makes the view request a new layout, so
                    // the changed height takes effect on every frame.
                    binding.rootConstraint.layoutParams = binding.rootConstraint.layoutParams
                    binding.backgroundView.alpha =
                        if (shouldExpand) animator.animatedFraction else 1 - animator.animatedFraction
                }

                animator.start()
            }
        } else {
            // Without animation, onComplete runs synchronously, so navigateBack finishes the
            // activity immediately.
            binding.rootConstraint.visibility = View.VISIBLE
            onComplete()
        }
    }

    private fun setListeners() {
        // Registers the back handler first, so back presses go through the same close path as the
        // close icon.
        onBackPressed()
        binding.ivClose.setOnClickListener(1000) {
            navigateBack()
        }
        binding.btnAddNewDevice.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Add A Device")
            requireActivity().startActivity(NavigationActivity.getDMNavigationInstance(requireActivity(), 1, 1))
        }
        binding.ivEditMenu.setOnClickListener {
            // Does nothing when there is no known default device.
            viewModel.lastKnownDefaultDevice?.let { editScreenNavigation(it) }
        }
        binding.btnQuickStart.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Device List Quick Start")
            BleDeviceActionsUtils.checkIfDeviceIsNotInChargingState(
                viewModel.lastKnownDefaultDevice,
                lifecycleScope,
                activity,
                onComplete = FreeStyleNavigation(this)
            )
        }
        binding.btnRetryConnecting.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Retry Connecting")
            // Each retry makes a new connection request and observes its result.
            connectToDefaultDevice()
        }
        binding.btnDeviceLocked.setOnClickListener(1000) {
            // The loader is shown before the charging check; hiding it is left to the completion
            // path.
            showLoading()
            BleDeviceActionsUtils.checkIfDeviceIsNotInChargingState(
                viewModel.lastKnownDefaultDevice,
                lifecycleScope,
                activity,
                false,
                UnlockCommandHandler(this)
            )
        }
        // Both observers start before the device list is observed, so connection and lock updates
        // are already being watched when the primary panel first connects.
        setDeviceConnectionStatusListener()
        observerDeviceStateUpdate()
        // Edit routines listener
        binding.btnEditRoutine.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Edit Device Routine")
            // No-op until setPrimaryDeviceView has set selectedDevice.
            selectedDevice?.let { device ->
                if (SupportedDevices.isDevicePresetsSupported(device)) {
                    // Reads the connection stream's current value at tap time. Anything other than
                    // Success, including null before any emission, shows the disconnected alert
                    // instead of opening the routine editor.
                    if (viewModel.getDeviceConnectionStatusObservable().value !is BleResult.Success) {
                        handleEditRoutineBleError()
                        return@setOnClickListener
                    }
                    navigateHandle(
                        DeviceManagerFragmentDirections.actionDeviceManagerFragmentToEditPresetRoutineFragment(
                            device,
                            2
                        )
                    )
                } else {
                    // Devices that fail the first preset check take the firmware-gated preset path
                    // instead.
                    goToGen4PresetNavigation()
                }
            }
        }
    }

    /**
     * Observes one lock request. Success runs the callback and Error shows a fixed failure
     * snackbar; Loading results are ignored.
     */
    internal fun setDeviceLockStatus(isDeviceLock: Boolean, onSuccess: () -> Unit) {
        viewModel.setDeviceLockStatus(isDeviceLock).observe(viewLifecycleOwner) {
            if (it is BleResult.Success) {
                onSuccess()
            } else if (it is BleResult.Error) {
                showSnackBarErrorMessage(getString(R.string.device_is_unlock_action_failed))
            }
        }
    }

    private fun handleEditRoutineBleError() {
        // Without a known default device no alert is shown, because the icon comes from that
        // device's model id.
        val device = viewModel.lastKnownDefaultDevice ?: return
        val alert = ConfirmationAlertDialog(requireActivity())
        alert.showConfirmationAlertDialogWithIcon(
            getString(R.string.alert_device_disconnected_subtitle),
            getString(R.string.alert_theragun_device_disconnected_title),
            getString(R.string.retry),
            { connectToDefaultDevice() },
            getString(R.string.dialog_cancel_btn),
            EditRoutineBleErrorEmptyAction,
            FSeriesRepo.getBleErrorDrawable(device.details.deviceModelId),
            false
        )
    }

    /**
     * Devices whose firmware already supports presets go to the preset list, or to the FTU screen
     * when the stored flag says that step is not done. Other devices get an alert whose confirm
     * button starts the firmware update.
     */
    private fun goToGen4PresetNavigation() {
        selectedDevice?.let { device ->
            if (SupportedDevices.isDeviceOnSupportedPresetFirmware(device)) {
                // Stored user details, falling back to defaults
                var userDetails = UserDetail()
                try {
                    // A missing key yields an empty string, which goes to Gson as is.
                    val json = PrefManager.preferences.getString("user_detail", "")
                    PrefManager.obj_gson.fromJson(json ?: "", UserDetail::class.java)?.let { userDetails = it }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (userDetails.isPresetsFtuDone) {
                    navigateHandle(DeviceManagerFragmentDirections.actionToPresetListFragment(device))
                } else {
                    navigateHandle(DeviceManagerFragmentDirections.actionToPresetFTUFragment(device))
                }
            } else {
                AlertView(activity).showAlert(
                    getString(R.string.firmware_update_message),
                    getString(R.string.firmware_update_title),
                    getString(R.string.dialog_firmware_ok),
                    {
                        navigateToFirmwareUpdateScreen(Gen4PresetResultHandler(this))
                    },
                    activity?.getString(R.string.search_cancel),
                    Gen4PresetEmptyAction
                )
            }
        }
    }

    /**
     * Passes the activity and selectedDevice to the updater. An Error result is only shown as a
     * snackbar; any other result is rebuilt as a Success with the same data, the message as text
     * and the value 2, then handed to the listener.
     */
    private fun navigateToFirmwareUpdateScreen(onCompleteListener: (LiveDataResult<FirmwareVersionCheckResponse?>) -> Unit) {
        deviceUpdater.updateDeviceToLatestVersion(
            activity as BaseActivity?,
            selectedDevice
        ) {
            if (it is LiveDataResult.Error) {
                showMessage(it.message, true)
            } else {
                onCompleteListener(
                    LiveDataResult.Success(
                        it.data,
                        it.message.toString(),
                        2
                    )
                )
            }
        }
    }

    private fun displayFWUpgradeDialogIfRequire() {
        // Checked on every resume, so a firmware dialog queued while another screen was on top
        // appears when this one comes back.
        if (shouldShowFWUpdateDialog()) {
            val deviceDetails = getPendingFWDialogDeviceDetails()
            // Cleared before the dialog is built, so a later resume does not queue the same dialog
            // a second time.
            resetDeviceDetails()
            val fwDialog =
                newInstance(deviceDetails).apply {
                    // The handler receives the pending device details, this fragment and the
                    // dialog itself.
                    setCompleteListener(
                        FirmwareUpgradeResultHandler(
                            deviceDetails,
                            this@DeviceManagerFragment,
                            this
                        )
                    )
                }
            // Shown on the activity's fragment manager, so the dialog's life is not tied to this
            // fragment's view.
            fwDialog.show(requireActivity().supportFragmentManager, "FirmwareUpdateRequiredFragment")
        }
    }

    private fun navigateBack() {
        // Runs before the collapse animation starts, not after it ends.
        viewModel.cleanUpConnectionJob()
        // The activity is finished only after the collapse ends, or at once when animation is
        // turned off.
        animateDialog(shouldExpand = false) {
            AnalyticsLogger.logButtonTapEvent("Close Device List")
            activity?.setResult(2)
            activity?.finish()
            // Zero for both resources turns off the activity's close transition, since the
            // collapse animation has already played.
            activity?.overridePendingTransition(0, 0)
        }
    }

    private fun onBackPressed() {
        // Bound to the view lifecycle, so the callback is removed when the view is destroyed.
        // Being enabled, it takes every back press while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateBack()
            }
        })
    }

    internal fun showMessage(msg: String?, isError: Boolean) {
        // Null or empty messages are dropped, so callers can pass result messages without checking
        // them first.
        if (msg.isNullOrEmpty()) return
        // The snackbar gets 5000 as its duration argument and the fragment's view as its anchor.
        CustomSnackBar.showSnackBar(
            msg, isError, requireActivity(), 5000, view
        ).show(requireActivity())
    }

    private fun initDeviceList() {
        with(binding.rvDeviceList) {
            // Set up device list adapter and divider
            deviceAdapter = MyDevicesManageListAdapter(requireContext())
            adapter = deviceAdapter
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

            // If the drawable cannot be loaded, the divider keeps its default drawable.
            ContextCompat.getDrawable(context, R.drawable.item_divider_surface_border_1dp)?.apply {
                divider.setDrawable(this)
            }

            addItemDecoration(divider)

            // Handle device selection and edit actions
            deviceAdapter?.setOnClickListener { device, isDefaultDevice ->
                // Set selected device as default
                if (isDefaultDevice) {
                    AnalyticsLogger.logButtonTapEvent("Select Current Device")
                    showLoading()
                    isDefaultDeviceUpdating = true
                    // Sends the result of deepCopy instead of the list item itself. When the
                    // change succeeds, the device list emits again and the panel is rebuilt from
                    // there.
                    viewModel.setDeviceAsDefault(device.deepCopy()).observe(viewLifecycleOwner) { result ->
                        if (result is LiveDataResult.Success) {
                            hideLoading()
                            // The cached F-series preset ids are dropped once the default changes,
                            // so they are not reused for the new device.
                            FSeriesRepo.clearFSeriesPresetIdsCache()
                            isDefaultDeviceUpdating = false
                        } else if (result is LiveDataResult.Error) { // handle error case
                            isDefaultDeviceUpdating = false
                            hideLoading()
                            result.message?.let { msg ->
                                showMessage(msg, true)
                            }
                        }
                    }
                } else {
                    editScreenNavigation(device)
                }
            }

            // Every emission rebuilds the whole panel, including a new connection attempt in
            // setPrimaryDeviceView.
            viewModel.getAllDevices().observe(viewLifecycleOwner) {
                // Checked before the list is replaced, so the screen event is logged only when the
                // adapter held no items at that point, such as on the first emission.
                if (deviceAdapter?.deviceList?.size == 0) {
                    AnalyticsLogger.logScreenEvent("Device List V2", bundleOf("DeviceCount" to it?.size.toString()))
                }
                setPrimaryDeviceView()
                // The default device is shown in the panel above, so it is left out of the list.
                // For example, 3 devices with one default give 2 rows, a visible label and 16dp
                // top padding.
                deviceAdapter?.setListItems(it?.filter { devices ->
                    !devices.details.isDefault
                })

                // A null deviceList makes this comparison false, so that case takes the non-empty
                // branch.
                if (deviceAdapter?.deviceList?.size == 0) {
                    binding.lblSelectDevice.visibility = View.GONE
                    binding.rvDeviceList.setPadding(0, 8.toPx().toInt(), 0, 0)
                } else {
                    binding.lblSelectDevice.visibility = View.VISIBLE
                    binding.rvDeviceList.setPadding(0, 16.toPx().toInt(), 0, 0)
                }
                // After each refresh the scroll returns to the top, so the default-device panel is
                // in view.
                binding.nestedScroll.scrollTo(0, 0)
            }
        }
    }

    // This function is used for edit device
    private fun editScreenNavigation(device: DeviceDetails) {
        AnalyticsLogger.logButtonTapEvent("Device Settings")
        navigateHandle(DeviceManagerFragmentDirections.actionToEditDeviceFragment(device))
    }

    private fun setPrimaryDeviceView() {
        // Without a default device the panel keeps whatever it showed before.
        val device = viewModel.lastKnownDefaultDevice ?: return
        // Any searching animation from an earlier device is cancelled before the panel is filled
        // again.
        setStartSearchingAnimation(false)
        selectedDevice = device
        val deviceSupported = device.toSupportedDevice()
        binding.ivDeviceIcon.setImageResource(deviceSupported.deviceListImageResourceId)
        binding.tvDeviceName.text = device.getDeviceDisplayName()
        binding.tvDeviceModel.text = deviceSupported.getDisplayNameString()
        binding.btnRetryConnecting.isVisible = false
        // Bluetooth devices get status, battery and connection views plus a firmware check. Others
        // get the edit icon centred and all Bluetooth controls hidden.
        if (deviceSupported.hasBluetooth) {
            // This model id alone shows the second device's status row and pins the first BLE
            // icon's bottom to the first device image.
            if (deviceSupported.deviceModelId == "jetboot") {
                binding.deviceStateContainer.visibility = View.VISIBLE
                binding.groupBleSlaveDeviceStatus.visibility = View.VISIBLE
                (binding.ivDevice1BLE.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomToBottom = binding.ivDevice1.id
                }.also {
                    binding.ivDevice1BLE.layoutParams = it
                }
            } else {
                binding.groupBleControls.visibility = View.VISIBLE
                binding.groupBleSlaveDeviceStatus.visibility = View.GONE
                (binding.ivDevice1BLE.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }.also {
                    binding.ivDevice1BLE.layoutParams = it
                }
            }
            // Hide upper layer BLE Controls
            binding.groupBleActionControls.visibility = View.GONE

            // Set battery status
            setBatteryStatus()

            // Connect the device over BLE
            connectToDefaultDevice()

            (binding.ivEditMenu.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Ties the edit icon to the name row with a bias of 1, so it sits at that row's
                // bottom when the BLE rows are present.
                topToTop = binding.tvDeviceName.id
                bottomToBottom = binding.tvDeviceName.id
                verticalBias = 1f
            }.also {
                binding.ivEditMenu.layoutParams = it
            }
            binding.ivEditMenu.setMargin(0, 0, 8.toPx().toInt(), 7.toPx().toInt())

            // Runs the check with false as its third argument; the result goes to a handler that
            // updates the notification dot on this binding.
            deviceUpdater.isDeviceOnLatestFWVersion(
                activity as BaseActivity?,
                DeviceRepo.lastKnowDefaultDevice,
                false,
                DeviceNotificationDotUpdater(binding)
            )
        } else {
            binding.ivDeviceNotificationDot.visibility = View.GONE
            (binding.ivEditMenu.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                verticalBias = 0.5f
            }.also {
                binding.ivEditMenu.layoutParams = it
            }
            binding.ivEditMenu.setMargin(0, 0, 8.toPx().toInt(), 0)

            // Hide Bluetooth-specific controls if Bluetooth is not supported
            binding.groupBleControls.visibility = View.GONE
        }
    }

    /**
     * Always cancels the current job first, so at most one animation loop runs; calling with false
     * only stops it. The coroutine runs in the view lifecycle scope, so it also stops when the
     * view is destroyed.
     */
    private fun setStartSearchingAnimation(isAnimationStart: Boolean = false) {
        searchingAnimationJob?.cancel()
        if (isAnimationStart) {
            searchingAnimationJob = viewLifecycleOwner.lifecycleScope.safeLaunch(Dispatchers.Main) {
                var counter = 0
                delay(400)
                // Runs every 400ms: counter 0 writes the base text, and counters 1, 2 and 3 each
                // add a dot. The counter then wraps to 0, so the text cycles from no dots to three
                // dots every 1.6 seconds.
                while (true) {
                    binding.tvDevice2State.text =
                        if (counter == 0)
                            getString(R.string.device_manage_serching_device)
                        else
                            binding.tvDevice2State.text.toString() + "."
                    binding.tvDevice1State.text =
                        if (counter == 0)
                            getString(R.string.device_manage_serching_device)
                        else
                            binding.tvDevice1State.text.toString() + "."
                    counter = (counter + 1) % 4
                    delay(400)
                }
            }
        }
    }

    /**
     * Updates BLE connection controls and status views based on the current device's connection state.
     * Called whenever a connection attempt or connection status result is delivered.
     * @param bleResult The current connection result: Success, Loading or Error
     */
    internal fun setBleControlVisibility(bleResult: BleResult<Boolean>) {
        // The whole method is a no-op for devices without Bluetooth or when there is no default
        // device.
        val device = viewModel.lastKnownDefaultDevice
        if (device?.details?.hasBluetooth == true) {
            // Lock views are refreshed before every branch, and again in Success and Error.
            setDeviceLockUnLock()
            when (bleResult) {
                // Device is connecting, show the searching state
                is BleResult.Loading -> {
                    binding.btnRetryConnecting.visibility = View.GONE
                    binding.tvDevice1State.text = getString(R.string.device_manage_serching_device)
                    binding.tvDevice2State.text = getString(R.string.device_manage_serching_device)
                    setStartSearchingAnimation(true)
                    setConnectionStatusColor(R.color.surface_connectivity)
                    // Called with the default data object, so the battery views reset while the
                    // device is being searched for.
                    setBatteryStatus()
                }

                // Device is in connected state then enable all controls
                is BleResult.Success -> {
                    setStartSearchingAnimation(false)
                    // Re-reads the default device, so the buttons shown match the device current
                    // when the result arrives.
                    viewModel.lastKnownDefaultDevice?.let { device ->
                        val deviceSupported = device.toSupportedDevice()
                        // Hide upper layer BLE Controls
                        binding.groupBleActionControls.visibility = View.GONE
                        if (deviceSupported.supportFreestylePlayer) {
                            binding.btnQuickStart.visibility = View.VISIBLE
                        }

                        // The edit-routine button appears when the device passes the first preset
                        // check, or when it passes the second preset check and also runs supported
                        // firmware.
                        if (SupportedDevices.isDeviceHasPresetSupport(device) || (SupportedDevices.isDevicePresetsSupported(device) && SupportedDevices.isDeviceOnSupportedFirmware(device))
                        ) {
                            binding.btnEditRoutine.visibility = View.VISIBLE
                        }

                        binding.tvDevice1State.text = getString(R.string.ra_pre_routine_jetboots_connected)
                        // The second device keeps a different colour until the battery listener
                        // reports a reading for it.
                        setConnectionStatusColor(
                            R.color.surface_connectivity,
                            R.color.windsor_tan
                        )
                        // Starts the battery listener only once connected; earlier observers on a
                        // previous source are dropped inside it.
                        setDeviceBatteryStatusListener()
                        // Only this model id shows the lock button.
                        if (deviceSupported.deviceModelId == "Theragun Prime Plus 6") {
                            binding.btnDeviceLocked.visibility = View.VISIBLE
                            setDeviceLockUnLock()
                        }
                    }
                }

                // Device is disconnected, offer to retry
                is BleResult.Error -> {
                    setStartSearchingAnimation(false)
                    // Hide upper layer BLE Controls
                    binding.groupBleActionControls.visibility = View.GONE
                    binding.btnRetryConnecting.visibility = View.VISIBLE
                    setDeviceLockUnLock()
                    setBatteryStatus()
                    binding.tvDevice1State.text = getString(R.string.device_manage_turn_on_device)
                    binding.tvDevice2State.text = getString(R.string.device_manage_turn_on_device)
                    // Both devices get the same alert colour, because the second colour defaults
                    // to the first.
                    setConnectionStatusColor(R.color.handlers_surface_alert)
                }
            }
        }
    }

    /**
     * Updates the UI for the device lock/unlock state based on the current BLE device status.
     * Shows/hides lock-related views and updates button label/icon accordingly.
     */
    internal fun setDeviceLockUnLock() {
        // The lock container and the normal BLE row are swapped only when the container's
        // visibility actually has to change. When it already matches, only the button icon and
        // label are updated.
        if (isBLEDeviceLocked()) {
            binding.btnDeviceLocked.setIconResource(R.drawable.ic_device_locked)
            binding.btnDeviceLocked.text = getString(R.string.device_is_locked_action)
            if(binding.constraintDeviceLocked.isGone) {
                binding.constraintDeviceLocked.visibility = View.VISIBLE
                binding.ivDevice1BLE.visibility = View.GONE
                binding.tvDevice1State.visibility = View.GONE
            }
        } else {
            binding.btnDeviceLocked.setIconResource(R.drawable.ic_device_unlocked)
            binding.btnDeviceLocked.text = getString(R.string.device_lock)
            if(binding.constraintDeviceLocked.isVisible) {
                binding.constraintDeviceLocked.visibility = View.GONE
                binding.ivDevice1BLE.visibility = View.VISIBLE
                binding.tvDevice1State.visibility = View.VISIBLE
            }
        }
    }

    /**
     * When only one colour is given, both devices share it. Text uses getColor on the resource;
     * icons are tinted through the setTintColor extension.
     */
    private fun setConnectionStatusColor(@ColorRes color: Int, @ColorRes slaveDeviceColor: Int = color) {
        binding.tvDevice1State.setTextColor(resources.getColor(color))
        binding.tvDevice2State.setTextColor(resources.getColor(slaveDeviceColor))
        binding.ivDevice1BLE.setTintColor(color)
        binding.ivDevice2BLE.setTintColor(slaveDeviceColor)
    }

    private fun connectToDefaultDevice() {
        // Observed with the fragment's view lifecycle. Error results are ignored here; the
        // disconnected state comes from the status stream in setDeviceConnectionStatusListener.
        viewModel.connectToDevice(viewModel.lastKnownDefaultDevice).observeWithFragmentViewLifecycle(this) {
            when {
                it is BleResult.Success -> {
                    // Check for press select to pair required
                    if (it.data is RecoveryDevice3State) {
                        RA3SelectPressAlertView(requireActivity()).showPressSelectButtonAlert(
                            viewLifecycleOwner,
                            it.data as RecoveryDevice3State,
                            {
                                connectToDefaultDevice()
                            },
                            ConnectToDefaultDeviceEmptyAction
                        )
                    } else {
                        // A new Success(true) is passed on, so setBleControlVisibility never sees
                        // the device state data.
                        setBleControlVisibility(BleResult.Success(true))
                    }
                }

                // Loading gets the same treatment: a fresh Loading(true) is passed on instead of
                // the received result.
                it is BleResult.Loading -> {
                    setBleControlVisibility(BleResult.Loading(true))
                }

                else -> {}
            }
        }
    }

    private fun setDeviceConnectionStatusListener() {
        // Get connection status
        viewModel.getDeviceConnectionStatusObservable().observe(viewLifecycleOwner) {
            when (it) {
                is BleResult.Loading -> {
                    // The state is looked up by the default device's model id. The searching UI is
                    // shown only when that state is not already paired, so a paired device is not
                    // shown as searching.
                    val currentT3DeviceState = DeviceStateUtils.getDeviceState(viewModel.lastKnownDefaultDevice?.details?.deviceModelId)
                    if (!currentT3DeviceState.isDevicePaired) {
                        setBleControlVisibility(it)
                    }
                }

                is BleResult.Error -> {
                    // Handle error here to update UI for disconnect
                    // Skipped while the default device is being changed
                    if (!isDefaultDeviceUpdating) {
                        setBleControlVisibility(it)
                        // When Bluetooth permissions are missing they are requested here. On
                        // Success the whole panel is rebuilt, which starts a new connection
                        // attempt.
                        if (!PermissionManager.isBlePermissionsGranted) {
                            PermissionManager.getAllBlePermissions(activity)
                                .observe(viewLifecycleOwner) { permission ->
                                    when (permission) {
                                        is LiveDataResult.Success -> {
                                            setPrimaryDeviceView()
                                        }

                                        else -> {}
                                    }
                                }
                        }
                    }
                }

                else -> {}
            }
        }
    }

    private fun setDeviceBatteryStatusListener() {
        // Drops observers from the previous info source before a new one is taken, so repeated
        // connections do not stack battery observers.
        batteryInfoLiveData?.removeObservers(viewLifecycleOwner)
        val deviceInfoLiveData = viewModel.getDeviceInfoObservable(viewModel.lastKnownDefaultDevice)
        batteryInfoLiveData = deviceInfoLiveData
        deviceInfoLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is BleResult.Success -> {
                    it.data?.let { deviceBatteryStatus ->
                        setBatteryStatus(deviceBatteryStatus)
                        // A second-device reading of 0 or more counts as connected. With exactly 0
                        // the text says connected, but setBatteryStatus hides the battery icon
                        // because it needs a value above 0.
                        if (deviceBatteryStatus.slaveBattery >= 0) {
                            binding.tvDevice2State.text = getString(R.string.ra_pre_routine_jetboots_connected)
                            // The end padding is 0 here and 2dp in the not-connected branch.
                            binding.tvDevice2State.setPadding(0, 1.toPx().toInt(), 0.toPx().toInt(), 0)
                            setConnectionStatusColor(R.color.surface_connectivity)
                        } else {
                            binding.tvDevice2State.text = getString(R.string.device_manage_turn_on_second_boot)
                            binding.tvDevice2State.setPadding(0, 1.toPx().toInt(), 2.toPx().toInt(), 0)
                            setConnectionStatusColor(
                                R.color.surface_connectivity,
                                R.color.windsor_tan
                            )
                        }
                    }
                }

                else -> {}
            }
        }
    }

    private fun observerDeviceStateUpdate() {
        // Decided once, when the listeners are set up. Only the lock-capable model id subscribes
        // to its state stream.
        when(viewModel.lastKnownDefaultDevice?.details?.deviceModelId) {
            "Theragun Prime Plus 6" -> {
                // The stream goes through getDistinct with the two named selector objects before
                // it is observed.
                viewModel.getTheragunFDeviceStateObservable().getDistinct(DeviceRunningStatusSelector, DeviceRunningStatusChanged)
                    .observeWithFragmentViewLifecycle(this) {
                        when (it) {
                            is BleResult.Success -> {
                                it.data?.deviceState?.deviceRunningStatus
                                // On each Success that gets through, the lock button and views are
                                // refreshed from isBLEDeviceLocked; other results are only logged.
                                setDeviceLockUnLock()
                            }

                            else -> {
                                "Loading".debugLog()
                            }
                        }
                    }
            }
        }
    }

    // Return Device is Locked or Unlock
    internal fun isBLEDeviceLocked(): Boolean {
        // Reads the stream's current value synchronously. A null value, data or state at any step
        // gives false, so the device counts as unlocked until a state arrives.
        return TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus.DEVICE_LOCKED == viewModel.getTheragunFDeviceStateObservable().value?.data?.deviceState?.deviceRunningStatus
    }

    /**
     * The first device's battery is shown only when above 0. For example, 57 fills both battery
     * views and both texts with "57%", and the state text wraps next to the BLE icon. At 0 or
     * below the battery views are hidden and the state text stretches to the parent's end.
     */
    private fun setBatteryStatus(batteryDetails: CommonBleActions.DeviceManagerDeviceData = CommonBleActions.DeviceManagerDeviceData()) {
        // Set 1st Device Battery Status
        if (batteryDetails.battery > 0) {
            binding.ivDevice1BatteryStatus.setImageResource(
                TheraBodyUtils.getBatteryImageResource(
                    batteryDetails.battery, batteryDetails.isCharging
                )
            )
            binding.ivDeviceBatteryStatusLock.setImageResource(
                TheraBodyUtils.getBatteryImageResource(
                    batteryDetails.battery, batteryDetails.isCharging
                )
            )

            (binding.tvDevice1State.layoutParams as ConstraintLayout.LayoutParams).apply {
                endToEnd = ConstraintLayout.LayoutParams.UNSET
                startToEnd = binding.ivDevice1BLE.id
                width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            }.also {
                binding.tvDevice1State.layoutParams = it
            }

            binding.tvDevice1BatteryPercentage.text = "${batteryDetails.battery}%"
            binding.tvDeviceBatteryPercentageLock.text = "${batteryDetails.battery}%"
            val device = viewModel.lastKnownDefaultDevice
            // For the lock-capable model, battery and state views are swapped with the lock
            // container, which shows its own battery copy. setDeviceLockUnLock then updates the
            // button.
            if(device?.details?.deviceModelId == "Theragun Prime Plus 6") {
                if(isBLEDeviceLocked()) {
                    binding.constraintDeviceLocked.visibility = View.VISIBLE
                    binding.ivDevice1BLE.visibility = View.GONE
                    binding.tvDevice1State.visibility = View.GONE
                    binding.ivDevice1BatteryStatus.visibility = View.GONE
                    binding.tvDevice1BatteryPercentage.visibility = View.GONE
                }else{
                    binding.constraintDeviceLocked.visibility = View.GONE
                    binding.ivDevice1BLE.visibility = View.VISIBLE
                    binding.tvDevice1State.visibility = View.VISIBLE
                    binding.ivDevice1BatteryStatus.visibility = View.VISIBLE
                    binding.tvDevice1BatteryPercentage.visibility = View.VISIBLE
                }
                setDeviceLockUnLock()
            }else{
                binding.ivDevice1BatteryStatus.visibility = View.VISIBLE
                binding.tvDevice1BatteryPercentage.visibility = View.VISIBLE
            }
        } else {
            binding.ivDevice1BatteryStatus.visibility = View.GONE
            binding.tvDevice1BatteryPercentage.visibility = View.GONE
            (binding.tvDevice1State.layoutParams as ConstraintLayout.LayoutParams).apply {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            }.also {
                binding.tvDevice1State.layoutParams = it
            }
        }

        // Set 2nd Device Battery Status
        if (batteryDetails.slaveBattery > 0) {
            binding.ivDevice2BatteryStatus.setImageResource(
                TheraBodyUtils.getBatteryImageResource(
                    batteryDetails.slaveBattery,
                    batteryDetails.isSlaveCharging
                )
            )

            (binding.tvDevice2State.layoutParams as ConstraintLayout.LayoutParams).apply {
                endToEnd = ConstraintLayout.LayoutParams.UNSET
                width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            }.also {
                binding.tvDevice2State.layoutParams = it
            }

            binding.tvDevice2BatteryPercentage.text = "${batteryDetails.slaveBattery}%"
            binding.ivDevice2BatteryStatus.visibility = View.VISIBLE
            binding.tvDevice2BatteryPercentage.visibility = View.VISIBLE
        } else {
            (binding.tvDevice2State.layoutParams as ConstraintLayout.LayoutParams).apply {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            }.also {
                binding.tvDevice2State.layoutParams = it
            }
            binding.ivDevice2BatteryStatus.visibility = View.GONE
            binding.tvDevice2BatteryPercentage.visibility = View.GONE
        }
    }

    /**
     * Restores the activity background when the fragment is paused.
     */
    override fun onPause() {
        // Puts back the solid background, since animateDialog sets it to transparent while the
        // panel animates.
        super.onPause()
        (activity as? NavigationDialogActivity)?.setActivityBackground(R.color.surface_primary)
    }

    /**
     * Shows a pending firmware update dialog if needed and updates the navigation bar color on resume.
     */
    override fun onResume() {
        super.onResume()
        // Checked before the navigation bar theme is applied, on every resume.
        displayFWUpgradeDialogIfRequire()
        setUpNavigationBarTheme(true, R.color.surface_primary)
    }
}
