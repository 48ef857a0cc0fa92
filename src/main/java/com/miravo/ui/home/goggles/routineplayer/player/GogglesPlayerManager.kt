/*
 * Runs one goggles treatment session for a fragment: it connects to the device through a view
 * model, sends the preset and start command, stops the session, and maps device status, connection
 * status and command results onto one player state. init must run first, since it builds the view
 * model, registers the status listener and the connection observer, and hooks the fragment
 * lifecycle. Every change to playerState goes through its setter, which reports to the
 * playerSettings callbacks, and a change made while the fragment is not resumed is reported again
 * on resume. Heart-rate readings are gathered by timestamp only while the state is PLAYING.
 */
package com.miravo.ui.home.goggles.routineplayer.player

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectionStatus
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.deepCopy
import com.miravo.R
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.goggles.routineplayer.player.model.GogglesPlayerSettings
import com.miravo.utils.WakeLockManager
import com.miravo.utils.debugLog
import com.miravo.utils.observeWithFragmentViewLifecycle

/**
 * Handles the Connection/Disconnection of device, contains the source of truth for playerState and subscribes to goggles data changes
 */
class GogglesPlayerManager(
    val fragment: BaseFragment,
    val deviceDetails: DeviceDetails
) {

    /**
     * Replaced by init; all callbacks and session values such as duration and preset are read from
     * it.
     */
    var playerSettings: GogglesPlayerSettings = GogglesPlayerSettings()
    var playerState: PlayerStates = PlayerStates.IDLE
        /**
         * Assigning the current value does nothing, so callbacks fire only on real transitions;
         * for example, setting ERROR while already in ERROR notifies nobody.
         */
        private set(value) {
            if (value != field) {
                field = value
                notifyPlayerStateChanged()
            }
        }
    /**
     * Set when a state change happened outside RESUMED. onResume then re-sends only the latest
     * state, not each missed transition.
     */
    private var isPlayerStateChanged = false
    /**
     * Assigned in init; any method that touches it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var gogglePlayerVM: GogglesPlayerVM
    /**
     * Snapshot of the status from the last update in which the treatment was running. The deep
     * copy keeps it unchanged by later updates to the live status object.
     */
    private var lastKnownDeviceStatus: GogglesState.DeviceStatusDetails? = null
    /**
     * Latched true once the elapsed time enters the final window, and read when the device reports
     * the treatment stopped. It is reset by that decision and by startTreatment.
     */
    private var isSessionComplete = false

    /**
     * Keyed by sensor timestamp, so a second reading with the same timestamp overwrites the first.
     * This class never clears it.
     */
    private val collectedHRdata: MutableMap<Long, Int> = mutableMapOf()

    /**
     * Must be called once before any other public method.
     */
    fun init(
        playerSettings: GogglesPlayerSettings
    ) {
        this.playerSettings = playerSettings
        gogglePlayerVM = ViewModelProvider(fragment)[GogglesPlayerVM::class.java]
        setObservables()
        setLifecycleListeners()
    }

    private fun setLifecycleListeners() {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // Replays the state change that happened while the fragment was not resumed.
                if (isPlayerStateChanged) {
                    playerSettings.onPlayerStatusChanged(playerState)
                    isPlayerStateChanged = false
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // A session still playing ends as the player goes (STOPPED at once, as it is no longer
                // resumed), as a track routine's does when its track player is released.
                terminateSession()
                fragment.hideLoading()
                WakeLockManager.releaseLock()
            }
        })
    }

    private fun setObservables() {
        //Listener for gogglesState
        gogglePlayerVM.setDeviceStatusUpdateListener { gogglesState: GogglesState ->

            gogglesState.deviceStatusDetail?.run {

                // Snapshots are taken only while running, so after the device stops this still
                // holds the last running values.
                if (isTreatmentRunning) {
                    lastKnownDeviceStatus = this.deepCopy()
                }

                // Any click count is forwarded. A single click while PLAYING also stops the
                // treatment.
                if (numberOfClicks != 0) {
                    playerSettings.onHardwareButtonPressed.invoke(numberOfClicks)
                    if (numberOfClicks == 1 && playerState == PlayerStates.PLAYING) {
                        terminateSession()
                    }
                }

                // treat the session as complete within its last 10 seconds
                val done = elapsedTime > playerSettings.sessionTimeDuration * 60 - 10
                // Example: sessionTimeDuration 5 gives a threshold of 5 * 60 - 10 = 290, so
                // elapsedTime 291 latches completion.
                if (done) isSessionComplete = true
                // The device reports no treatment while the player believes it is playing. The
                // state becomes COMPLETE if the latch was set, otherwise ERROR.
                if (!isTreatmentRunning && playerState == PlayerStates.PLAYING) {
                    playerState = if (isSessionComplete) {
                        PlayerStates.COMPLETE
                    } else {
                        PlayerStates.ERROR
                    }
                    isSessionComplete = false
                }

                // Called after any state change above, so the callback runs with the updated
                // player state.
                playerSettings.onDeviceStateChanged(this)
            }

            // An update without status detail while PLAYING is treated as a lost session.
            if (gogglesState.deviceStatusDetail == null) {
                if (playerState == PlayerStates.PLAYING) {
                    playerState = PlayerStates.ERROR
                }
            }

            gogglesState.sensorData.run {
                if (playerState == PlayerStates.PLAYING) {

                    // Zero means no new reading, and readings outside PLAYING are dropped.
                    if (HRData != 0) {

                        collectedHRdata[timestamp] = HRData

                        // clear the consumed reading
                        HRData = 0
                    }
                }
            }
        }

        //Observer for deviceConnectionStatus
        gogglePlayerVM.getDeviceConnectionStatusObservable().observeWithFragmentViewLifecycle(fragment) { deviceConnectionStatus ->
            when (deviceConnectionStatus) {
                is BleResult.Success<*> -> {

                    // A successful connection resets only ERROR or LOADING to IDLE. PLAYING,
                    // STOPPED and COMPLETE are kept.
                    if (playerState == PlayerStates.ERROR || playerState == PlayerStates.LOADING) {
                        playerState = PlayerStates.IDLE
                    }

                    playerSettings.onDeviceConnectionStatusChanged(ConnectionStatus.CONNECTED)
                }
                is BleResult.Error -> {
                    // The setter already ignores equal values; the callback below still fires on
                    // every error.
                    if (playerState != PlayerStates.ERROR) {
                        playerState = PlayerStates.ERROR
                    }
                    playerSettings.onDeviceConnectionStatusChanged(ConnectionStatus.DISCONNECTED)
                }
                is BleResult.Loading -> {
                    if (playerState != PlayerStates.LOADING) {
                        playerState = PlayerStates.LOADING
                    }
                    playerSettings.onDeviceConnectionStatusChanged(ConnectionStatus.CONNECTING)
                }
            }
        }
    }

    /**
     * Does nothing unless the state is PLAYING.
     */
    fun terminateSession() {
        if (playerState == PlayerStates.PLAYING) stopTreatment()
    }

    private fun isFragmentVisible() = fragment.lifecycle.currentState == Lifecycle.State.RESUMED

    /**
     * showLoader controls only whether the loader is shown; on Error the loader is hidden either
     * way and the state becomes ERROR.
     */
    fun connectToDevice(showLoader: Boolean = false, onSuccess: () -> Unit = {}) {
        if (showLoader) {
            fragment.showLoading(fragment.getString(R.string.pre_routine_connecting_device_msg))
        }
        gogglePlayerVM.connectToDevice(deviceDetails) { deviceConnectionResponse ->
            when (deviceConnectionResponse) {
                is BleResult.Success<*> -> {
                    // In startTreatment the loader shown there stays up on connect success until
                    // sendTreatmentSettings hides it.
                    if (showLoader)
                        fragment.hideLoading()
                    onSuccess()
                }
                is BleResult.Error -> {
                    fragment.hideLoading()
                    playerState = PlayerStates.ERROR
                }
                is BleResult.Loading -> {}
            }
        }
    }

    fun startTreatment() {


        // LOADING is set before connecting, so UI callbacks see progress at once.
        playerState = PlayerStates.LOADING
        fragment.showLoading(fragment.getString(R.string.pre_routine_connecting_device_msg))
        isSessionComplete = false

        // Runs only after connectToDevice reports success.
        fun sendTreatmentSettings() {

            if (isDeviceHasSufficientBattery()) {

                val sessionTime = playerSettings.sessionTimeDuration
                // A duration of zero or less ends in ERROR without sending anything to the device.
                if (sessionTime > 0) {
                    setAndStartTreatmentSettingsOnDevice {

                        playerState = PlayerStates.PLAYING
                        fragment.hideLoading()
                        // The wake lock taken here is released in onDestroy.
                        fragment.context?.let { WakeLockManager.acquireLock(it) }

                    }
                } else {
                    playerState = PlayerStates.ERROR
                    fragment.hideLoading()
                }

            } else {
                playerState = PlayerStates.IDLE
                fragment.hideLoading()
            }

        }

        connectToDevice { sendTreatmentSettings() }
    }

    private fun isDeviceHasSufficientBattery(): Boolean {

        val devState = gogglePlayerVM.getKnownDeviceStatus().deviceStatusDetail
        devState?.batteryLevel
        // battery level is read but not enforced
        return true
    }


    /**
     * Logs the collected heart-rate values before stopping.
     */
    fun stopTreatment(showLoader: Boolean = false) {
        "avt HR data collected for session = ${collectedHRdata.values.joinToString(",")}".debugLog()
        if (playerState == PlayerStates.PLAYING) {
            if (showLoader)
                fragment.showLoading()
            // The device reply decides the final state: Success gives STOPPED and Error gives
            // ERROR.
            gogglePlayerVM.stopTreatmentOnDevice(playerSettings.toPresetSettings().presetType)
                .observeWithFragmentViewLifecycle(fragment) {
                    fragment.hideLoading()
                    when (it) {
                        is BleResult.Error -> playerState = PlayerStates.ERROR
                        is BleResult.Loading -> {}
                        is BleResult.Success -> playerState = PlayerStates.STOPPED
                    }
                }
            // When the fragment is not resumed, STOPPED is set at once instead of waiting for the
            // device reply.
            if (!isFragmentVisible()) playerState = PlayerStates.STOPPED
        } else {
            // When the player is not playing, no stop command is sent; the state simply becomes
            // STOPPED.
            playerState = PlayerStates.STOPPED
        }
    }

    private fun setAndStartTreatmentSettingsOnDevice(onSuccess: () -> Unit) {

        gogglePlayerVM.setAndStartTreatmentSettingsOnDevice(playerSettings.toPresetSettings(),playerSettings.collectHRdata) { presetSettingsResponse ->

            when (presetSettingsResponse) {
                is BleResult.Success<*> -> {
                    // Runs onSuccess only on the first success, so a repeated success result
                    // cannot restart the PLAYING transition or acquire the wake lock again.
                    if (playerState != PlayerStates.PLAYING) {
                        onSuccess()
                    }
                }
                is BleResult.Error -> {
                    fragment.hideLoading()
                    playerState = PlayerStates.ERROR

                    // On a failed start, BLE permissions are requested if they are missing.
                    if (!PermissionManager.isBlePermissionsGranted) {
                        PermissionManager.getAllBlePermissions(fragment.requireActivity())
                    }

                }
                is BleResult.Loading -> {}
            }
        }
    }

    private fun notifyPlayerStateChanged() {
        playerSettings.onPlayerStatusChanged(playerState)
        // Records whether this change happened outside RESUMED so onResume can replay it.
        isPlayerStateChanged =
            fragment.lifecycle.currentState != Lifecycle.State.RESUMED
    }


    enum class PlayerStates {
        IDLE, PLAYING, STOPPED, COMPLETE, ERROR, LOADING
    }

    /**
     * Null until a running status has been seen.
     */
    fun getLastKnownDeviceState() = lastKnownDeviceStatus
    fun getLatestDeviceState() = gogglePlayerVM.getKnownDeviceStatus()

    /**
     * Returns the live mutable map, so the caller sees readings added later.
     */
    fun getCollectedHRData() = collectedHRdata

    fun disconnectDevice() = gogglePlayerVM.disconnectDevice()

    private val MIN_BATTERY = 20

}
