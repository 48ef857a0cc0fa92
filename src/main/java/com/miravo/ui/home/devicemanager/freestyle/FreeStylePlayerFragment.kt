/*
 * Runs a freestyle session for the last known default device: the play button connects over BLE,
 * sends the slider speed, and then starts a one-second ticker that advances the session timer and
 * polls device status. Behaviour hinges on playerState, whose setter redraws the play button. The
 * speed send, the status observer and the ticker each check it before they act, and each error
 * path calls stopPlayer and then sets ERROR. Status readings drive the force gauge, the slider
 * position, the battery label and an exit when the device is charging. Pausing or destroying the
 * screen stops an active session.
 */
package com.miravo.ui.home.devicemanager.freestyle

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.SeekBar

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.databinding.FragmentFreestylePlayerBinding
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.WaveDeviceDetail
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.FirmwareUpgradeActivity
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.setColorFilter
import com.miravo.widget.CustomSnackBar
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog

class FreeStylePlayerFragment : BaseFragment() {

    private lateinit var viewModel: FreeStylePlayerVM
    /**
     * Inflated only once (see onCreateView), so the same binding, its listeners and its view
     * states are reused when the fragment's view is created again.
     */
    lateinit var views: FragmentFreestylePlayerBinding

    /**
     * Set in setListeners; its result callback refreshes defaultDevice after a firmware upgrade
     * screen returns.
     */
    private var activityResultLaunch: ActivityResultLauncher<Intent>? = null

    /**
     * Stays null until a default device is known; while it is null, onViewCreated repeats the full
     * initialisation on every view creation.
     */
    private var defaultDevice: DeviceDetails? = null

    private var isDeviceTypeRoller: Boolean = false

    /**
     * Elapsed session seconds, advanced once per ticker run and reset to -1 so the next increment
     * shows 0.
     */
    private var totalTimerDuration: Int = 0

    /**
     * Starts as LOADING, which makes play taps ignored until initViewStates moves it to STOPPED,
     * so a screen with no default device never plays.
     */
    private var playerState: PlayerStates = PlayerStates.LOADING
        set(value) {
            field = value
            setPlayBtnState()
        }

    /**
     * Drives the session ticker on the main thread; routineRunnable is replaced on each start, and
     * the old one is removed first so two tickers never run together.
     */
    private var routineHandler: Handler = Handler(Looper.getMainLooper())
    private var routineRunnable: Runnable = Runnable {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        viewModel = ViewModelProvider(this)[FreeStylePlayerVM::class.java]

        // Keeps an existing binding so that view state survives back navigation; the ViewModel is
        // still fetched each time.
        if (!::views.isInitialized) {
            views = FragmentFreestylePlayerBinding.inflate(inflater)

        }
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // First setup sets listeners and initial view states once; on later view creations only
        // the observers are attached again, since they are registered through
        // observeWithFragmentViewLifecycle.
        if (defaultDevice == null) {
            defaultDevice = viewModel.getLastKnownDefaultDevice()
            isDeviceTypeRoller = SupportedDevices.isDeviceTypeRoller(defaultDevice)
            setListeners()
            initViewStates()
            setConnectionObserver()
            setDeviceStatusObservable()
        } else {
            setConnectionObserver()
            setDeviceStatusObservable()
        }

        AnalyticsLogger.logScreenEvent("Quick Start Screen")
    }

    private fun initViewStates() {

        if (defaultDevice != null) {
            if (isDeviceTypeRoller) showWaveRollerControls() else showTheragunControls()
            // totalTimerTask increments first, so the timer starts at 0
            totalTimerDuration = -1
            totalTimerTask()
            playerState = PlayerStates.STOPPED
        }
    }

    private fun showTheragunControls() {
        views.groupSpeed5StepIndicator.visibility = View.GONE
        views.groupSpeed3StepIndicator.visibility = View.GONE
        views.groupForce.visibility = View.VISIBLE

        // Non-roller devices always use the fixed 1750 to 2400 range, with the third argument
        // equal to the maximum.
        views.speedSeekBar.setMinMaxProgressValue(1750, 2400, 2400)

        views.forceIndicator.progress = 0
        views.forceIndicator.setDevice(defaultDevice?.details?.deviceModelId)
        views.forceIndicator.setSafeArea(0, 100)
    }

    private fun showWaveRollerControls() {
        views.groupSpeed5StepIndicator.visibility = View.VISIBLE

        views.groupForce.visibility = View.INVISIBLE

        views.lblFrequency.text = (getString(R.string.routine_player_frequency))

        defaultDevice?.details?.deviceModelId?.let { deviceModelId ->
            val deviceDetail = SupportedDevices.getDeviceDetailById(deviceModelId)

            // These defaults apply when the model's detail is not a WaveDeviceDetail; otherwise
            // the device's own supported range replaces them.
            var minSpeed = 1750
            var maxSpeed = 2400
            if (deviceDetail is WaveDeviceDetail) {
                minSpeed = deviceDetail.minSupportedSpeed
                maxSpeed = deviceDetail.maxSupportedSpeed
            }

            views.speedSeekBar.setMinMaxProgressValue(minSpeed, maxSpeed, maxSpeed)

            // A device whose maxSupportedSpeed is 3 swaps the 5-step indicator for the 3-step one;
            // any other maximum keeps the 5-step group shown above.
            if (maxSpeed == 3) {
                views.groupSpeed5StepIndicator.visibility = View.GONE
                views.groupSpeed3StepIndicator.visibility = View.VISIBLE
            }
        }
    }

    private fun setListeners() {

        views.ivBack.setOnClickListener {
            findNavController().navigateUp()
        }

        views.fabResetBtn.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Reset Freestyle")
            totalTimerDuration = -1
            totalTimerTask()
        }

        views.fabPlayBtn.setOnClickListener {
            // Taps are ignored while LOADING, so a second tap during connection cannot start a
            // parallel connect.
            if (activity != null && playerState != PlayerStates.LOADING) {
                if (playerState == PlayerStates.PLAYING) {
                    AnalyticsLogger.logButtonTapEvent("Pause Freestyle")
                    stopPlayer()
                } else {
                    AnalyticsLogger.logButtonTapEvent("Start Freestyle")
                    startPlayer()
                }
            }
        }

        views.speedSeekBar.setOnMinMaxSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                updateSpeedText()
            }

            // The speed is sent only when the drag ends, not on each progress change, and
            // setDeviceSpeed drops it unless a session is playing.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                AnalyticsLogger.logEvent("slider", bundleOf(
                    "Action" to "Adjust Freq Slider",
                    "Value" to views.speedSeekBar.progressValue.toString()
                ))
                setDeviceSpeed(views.speedSeekBar.progressValue)
                updateSpeedText()
            }
        })

        activityResultLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A result code of 1 is treated as a finished upgrade: the default device is re-read
            // so the message shows the new firmwareVersion, and it is shown only if the fragment
            // is still visible.
            if (it.resultCode == 1) {
                if (viewModel.getLastKnownDefaultDevice() != null) {
                    defaultDevice = viewModel.getLastKnownDefaultDevice()
                    if (isVisible) {
                        showMessage(
                            getString(
                                R.string.fragment_firmware_update_success_msg,
                                defaultDevice!!.details.firmwareVersion
                            ), false
                        )
                    }
                }
            }
        }

        initiateEnterAnimation()
    }

    /**
     * Returns true when there is no default device or its firmware is supported; otherwise it
     * shows an alert whose positive button starts the firmware check, and returns false so
     * startPlayer does nothing.
     */
    private fun deviceFirmwareVersionIsSupported(): Boolean {
        var isSupported = true

        defaultDevice?.let { device ->
            if (!SupportedDevices.isDeviceOnSupportedFirmware(device)) {
                isSupported = false
                AlertView(activity).showAlert(msg = getString(R.string.firmware_update_message),
                    title = getString(R.string.firmware_update_title),
                    positiveButton = getString(R.string.dialog_firmware_ok),
                    positiveButtonListener = { checkForLatestFirmwareVersionForDevice() },
                    negativeButton = activity?.getString(R.string.search_cancel),
                    negativeButtonListener = {})
            }
        }
        return isSupported
    }

    /**
     * Needs a non-null defaultDevice; it is reached only from the alert shown inside the
     * defaultDevice check above.
     */
    private fun checkForLatestFirmwareVersionForDevice() {
        showLoading()
        viewModel.checkForLatestFirmwareVersion(defaultDevice!!).observeWithFragmentViewLifecycle(this@FreeStylePlayerFragment) { response ->
            hideLoading()
            if (response is ApiResponse.Success) {
                // The device is disconnected before the upgrade screen opens; a success with no
                // data only hides the loader.
                response.data?.let {
                    viewModel.disconnectDevice()
                    activityResultLaunch?.launch(
                        FirmwareUpgradeActivity.getInstance(
                            requireActivity(),
                            it
                        )
                    )
                }
            } else {
                showMessage(response.message)
            }
        }
    }

    private fun setDeviceStatusObservable() {
        viewModel.getDeviceStateObservable().observeWithFragmentViewLifecycle(this) { response ->

            if (response is BleResult.Success) {

                response.data?.let {

                    // Live values are applied only while playing; otherwise the force gauge is
                    // held at 0.
                    if (playerState == PlayerStates.PLAYING) {
                        val forceAnim =
                            ValueAnimator.ofInt(views.forceIndicator.progress, it.force)
                        forceAnim?.interpolator = AccelerateDecelerateInterpolator()
                        forceAnim?.duration = 700

                        // Each frame checks the state again, so a stop during the 700 ms animation
                        // is not overwritten by later frames after the gauge was reset to 0.
                        forceAnim?.addUpdateListener { valueAnimator ->
                            if (playerState == PlayerStates.PLAYING) {
                                views.forceIndicator.progress = valueAnimator?.animatedValue as Int
                            }
                        }
                        forceAnim?.start()

                        val speed = SupportedDevices.getDisplaySpeedFromActualSpeed(it.speed, defaultDevice)

                        // deviceRunning 1 syncs the slider to the device's reported speed,
                        // skipping 0 and unchanged values; deviceRunning 0 ends the session on the
                        // phone too.
                        if(it.deviceRunning == 1) {
                            if(speed != 0 && speed != views.speedSeekBar.getProgressValue()) {
                                updateSpeedProgress(speed)
                            }
                        } else if(it.deviceRunning == 0) {
                            stopPlayer()
                        }
                    }
                    else {
                        views.forceIndicator.progress = 0
                    }

                    response.data?.let {
                        setBatteryDetail(it.battery, it.isCharging)
                    }

                    // Charging ends the session and leaves the screen, unless an alert is already
                    // showing, which keeps the charging dialog from stacking.
                    if (it.isCharging) {
                        if (!AlertView.isAlertShowing) {
                            stopPlayer()
                            ConfirmationAlertDialog(requireActivity()).showDeviceChargingAlertDialog()
                            findNavController().navigateUp()
                        }
                    }
                }
            } else {
                debugLog("Loading")
            }
        }

        // Requests one status reading right away, so battery and state show before any session
        // starts.
        getForceUpdateTask()
    }

    private fun updateSpeedProgress(speed: Int) {
        // Reported speeds never move the thumb while the user is dragging it.
        if (!views.speedSeekBar.isBeingDragged) {
            views.speedSeekBar.progressValue = speed
        }
    }


    private fun setBatteryDetail(battery: Int, isCharging: Boolean) {

        // Only 1 to 100 counts as a real reading; 0 or any out-of-range value hides both battery
        // views, which the connection observer relies on when it passes 0.
        if (battery in 1..100) {
            views.ivBatteryStatus.visibility = View.VISIBLE
            views.lblBatteryPercentage.visibility = View.VISIBLE

            views.lblBatteryPercentage.text = "$battery%"

            views.ivBatteryStatus.setImageResource(
                TheraBodyUtils.getBatteryImageResource(
                    battery,
                    isCharging
                )
            )
        } else {
            views.ivBatteryStatus.visibility = View.INVISIBLE
            views.lblBatteryPercentage.visibility = View.INVISIBLE
        }
    }

    /**
     * Flow: firmware gate, LOADING, connect, first speed send with firstStart because the state is
     * not yet PLAYING, then PLAYING and the slider enabled.
     */
    private fun startPlayer() {

        if (deviceFirmwareVersionIsSupported()) {
            playerState = PlayerStates.LOADING
            connectToDevice {
                setDeviceSpeed(views.speedSeekBar.progressValue, {
                    playerState = PlayerStates.PLAYING
                    setSpeedProgressEnabled(true)

                    // After 600 ms the speed is sent again and only its success starts the ticker;
                    // if the session stopped in between, the state is no longer PLAYING and this
                    // send and the ticker are both skipped.
                    Handler(Looper.getMainLooper()).postDelayed({
                        setDeviceSpeed(
                            views.speedSeekBar.progressValue,
                            { setHandlerState() })
                    }, 600)
                },
                    true)
            }
        }
    }

    private fun setDeviceSpeed(
        speed: Int = 1750,
        onSuccess: (() -> Unit)? = null,
        firstStart: Boolean = false
    ) {

        // Commands go out only while playing or on the first send of a session, so slider moves
        // while stopped never reach the device.
        if (playerState == PlayerStates.PLAYING || firstStart) {
            viewModel.setDeviceSpeed(speed, defaultDevice, false)
                .observeWithFragmentViewLifecycle(this) { response ->

                    if (response is BleResult.Success) {
                        onSuccess?.invoke()
                    } else if (response is BleResult.Loading) {
                        debugLog("Loading speed setting")
                    } else if (response is BleResult.Error) {
                        debugLog("Setting Speed Failed")

                        // The ERROR guard makes a failure report once; stopPlayer sets STOPPED
                        // first, and then ERROR so the disconnect message shows; missing BLE
                        // permissions are requested again.
                        if (playerState != PlayerStates.ERROR) {
                            stopPlayer()
                            playerState = PlayerStates.ERROR

                            if (!PermissionManager.isBlePermissionsGranted) {
                                PermissionManager.getAllBlePermissions(activity)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Only success continues the start; other results are not handled here, so the state stays
     * LOADING unless another observer sets ERROR.
     */
    private fun connectToDevice(onSuccess: () -> Unit) {

        viewModel.connectToDevice(defaultDevice).observeWithFragmentViewLifecycle(this) { response ->

            if (response is BleResult.Success) {
                onSuccess()
            }
        }
    }

    private fun setConnectionObserver() {
        viewModel.getDeviceConnectionObserver().observeWithFragmentViewLifecycle(this) { response ->
            if (response is BleResult.Error) {
                debugLog("Connection Failed Routine Player")

                // Same single-report error handling as in setDeviceSpeed, and the battery is
                // hidden because it is no longer live.
                if (playerState != PlayerStates.ERROR) {
                    stopPlayer()
                    playerState = PlayerStates.ERROR

                    if (!PermissionManager.isBlePermissionsGranted) {
                        PermissionManager.getAllBlePermissions(activity)
                    }
                }

                setBatteryDetail(0, false)
            }

        }
    }

    private fun stopPlayer() {
        debugLog("setting device speed 0")
        // This runs before the state changes to STOPPED, so the speed 0 reaches the device only if
        // the session was PLAYING; from any other state setDeviceSpeed drops it.
        setDeviceSpeed(0)
        views.forceIndicator.progress = 0
        playerState = PlayerStates.STOPPED
        updateSpeedText()
        setSpeedProgressEnabled(false)
        setHandlerState()
    }

    /**
     * While playing, the first tick comes after 500 ms and later ticks every 1000 ms; each tick
     * checks the state again, so the chain ends on its own once play stops. Any other state
     * cancels the pending tick.
     */
    fun setHandlerState() {

        if (playerState == PlayerStates.PLAYING) {
            routineHandler.removeCallbacks(routineRunnable)

            routineRunnable = Runnable {
                if (playerState == PlayerStates.PLAYING) {
                    totalTimerTask()
                    getForceUpdateTask()
                    routineHandler.postDelayed(routineRunnable, 1000)
                }
            }
            routineHandler.postDelayed(routineRunnable, 500)
        } else {
            routineHandler.removeCallbacks(routineRunnable)
        }
    }

    /**
     * Each call adds one second; the reset paths set -1 first, so the label then reads the
     * formatted value for 0.
     */
    private fun totalTimerTask() {
        totalTimerDuration += 1
        views.tvTimer.text = TheraBodyUtils.getFormattedTimeFromSeconds(totalTimerDuration)
    }

    /**
     * Triggers a status read; only failures are handled here, with the same single ERROR
     * transition as the other observers.
     */
    private fun getForceUpdateTask() {

        viewModel.getDeviceStatus().observeWithFragmentViewLifecycle(this) { response ->

            if (response is BleResult.Error) {
                debugLog("Connection Failed Routine Player")

                if (playerState != PlayerStates.ERROR) {
                    stopPlayer()
                    playerState = PlayerStates.ERROR

                    if (!PermissionManager.isBlePermissionsGranted) {
                        PermissionManager.getAllBlePermissions(activity)
                    }
                }
            }
        }
    }

    fun setSpeedProgressEnabled(isEnabled: Boolean) {

        if (isEnabled) {
            views.speedSeekBar.isEnabled = true
            // Layer 1 of the slider's progress drawable is tinted accent white while enabled, and
            // the step indicators match the model's maximum: 3 or 5 steps for wave models, none
            // for others.
            views.speedSeekBar.progressDrawable.setLayerTint(
                1,
                requireContext().getColor(R.color.accent_white)
            )
            views.speedSeekBar.alpha = 1f
            defaultDevice?.details?.deviceModelId?.let { deviceModelId ->

                SupportedDevices.getDeviceDetailById(deviceModelId).let {
                    if (it is WaveDeviceDetail) {
                        if (it.maxSupportedSpeed == 3) {
                            views.groupSpeed5StepIndicator.visibility = View.GONE
                            views.groupSpeed3StepIndicator.visibility = View.VISIBLE
                        }
                        if (it.maxSupportedSpeed == 5) {
                            views.groupSpeed3StepIndicator.visibility = View.GONE
                            views.groupSpeed5StepIndicator.visibility = View.VISIBLE
                        }
                    } else {
                        views.groupSpeed3StepIndicator.visibility = View.GONE
                        views.groupSpeed5StepIndicator.visibility = View.GONE
                    }
                }
            }

            updateSpeedText()
        } else {
            // When disabled, the slider is dimmed to half opacity and both step indicators are
            // hidden, whatever the model.
            views.speedSeekBar.isEnabled = false
            views.speedSeekBar.alpha = 0.5f
            views.groupSpeed5StepIndicator.visibility = View.GONE
            views.groupSpeed3StepIndicator.visibility = View.GONE
            updateSpeedText()
        }
    }

    private fun updateSpeedText() {
        // The frequency label shows the slider value only during play; any other state shows "-".
        if (playerState == PlayerStates.PLAYING) {
            views.tvFrequency.text = views.speedSeekBar.progressValue.toString()
        } else {
            views.tvFrequency.text = "-"
        }
    }

    private fun setPlayBtnState() {

        // The setter can fire when no activity is attached, so redraws are skipped then; the
        // progress spinner is hidden first and shown again only for LOADING.
        if (activity != null) {
            views.fabProgress.visibility = View.GONE
            when (playerState) {

                PlayerStates.PLAYING -> {
                    views.fabPlayBtn.setImageResource(R.drawable.ic_pause_24)
                    views.tvPlayPause.text = (getString(R.string.freestyle_player_pause))
                }
                PlayerStates.STOPPED -> {
                    views.fabPlayBtn.setImageResource(R.drawable.ic_play_arrow_24)
                    views.tvPlayPause.text = getString(R.string.freestyle_player_start)
                    // Entering STOPPED always disables the slider through this branch.
                    setSpeedProgressEnabled(false)
                }
                PlayerStates.ERROR -> {
                    views.fabPlayBtn.setImageResource(R.drawable.ic_play_arrow_24)
                    views.tvPlayPause.text = getString(R.string.freestyle_player_start)
                    // The disconnect message is shown each time the state becomes ERROR; the
                    // guards in the observers keep this to once per failure.
                    showMessage(getString(R.string.freestyle_player_device_disconnect_error))
                }
                PlayerStates.LOADING -> {
                    views.fabPlayBtn.setImageResource(R.color.transparent)
                    views.tvPlayPause.text = getString(R.string.freestyle_player_start)
                    views.fabProgress.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Messages count as errors unless the caller says otherwise, and stay on screen for 5000 ms.
     */
    private fun showMessage(message: String, isError: Boolean = true) {
        CustomSnackBar.showSnackBar(
            message,
            isError,
            requireActivity(),
            5000,
            view
        ).show(requireActivity())
    }

    override fun onResume() {
        super.onResume()

        setUpNavigationBarTheme(false, R.color.black)
    }


    /**
     * Leaving the screen resets the gauge and ends an active session, then restores the navigation
     * bar theme set in onResume.
     */
    override fun onPause() {
        super.onPause()

        debugLog("On Pause called")
        views.forceIndicator.progress = 0
        closeRoutinePlayer()
        setUpNavigationBarTheme(true, R.color.surface_primary)
    }

    override fun onDestroy() {
        super.onDestroy()

        debugLog("onDestroy called")
        closeRoutinePlayer()
    }

    /**
     * Does nothing unless a session is playing, so onPause followed by onDestroy stops it only
     * once.
     */
    private fun closeRoutinePlayer() {
        if (playerState == PlayerStates.PLAYING) stopPlayer()
    }

    private fun initiateEnterAnimation() {

        // Both buttons collapse at once, then pop back with an overshoot after a 500 ms delay over
        // 500 ms.
        views.fabPlayBtn.animate()
            .scaleX(0f)
            .scaleY(0f)
            .setDuration(0)
            .start()

        views.fabResetBtn.animate()
            .scaleX(0f)
            .scaleY(0f)
            .setDuration(0)
            .start()

        views.fabPlayBtn.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setInterpolator(OvershootInterpolator())
            .setStartDelay(500)
            .setDuration(500)
            .start()

        views.fabResetBtn.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setInterpolator(OvershootInterpolator())
            .setStartDelay(500)
            .setDuration(500)
            .start()
    }

    enum class PlayerStates { PLAYING, STOPPED, ERROR, LOADING }
}

/**
 * Tints only the layer at index when the drawable is a LayerDrawable; any other drawable is tinted
 * as a whole.
 */
private fun Drawable.setLayerTint(index: Int, color: Int) {
    if (this is LayerDrawable) {
        val drawableAtIndex = this.getDrawable(index)
        drawableAtIndex.setColorFilter(color)
    } else {
        this.setColorFilter(color)
    }
}
