/*
 * Holds the Recovery Air routine the user is working on and relays connect, settings, start, stop
 * and lock commands to the RecoveryAir3BleManager singleton. Each command method makes a fresh
 * MutableLiveData and launches a coroutine with launchWithCatching. Most of them then check the
 * model id of DeviceRepo's last known default device and collect the manager's flow of BleResult
 * values into that LiveData. selectedRoutine is the state these calls share: it is saved to and
 * restored from a Bundle, replaced by the reset methods, stored per device in preferences, and
 * compared with the program the device reports.
 */
package com.miravo.ui.home.recoveryair.preroutine

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixreno.RecoveryAir3BleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.consts.model.recoveryair.RABleRoutineDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.RADeviceStatusDetails
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.ixreno.util.deepCopy
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.consts.recoveryair.RABleModeDetail
import com.miravo.datarepo.consts.recoveryair.SupportedRecoveryAirRoutines
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.RAstatesRepo
import com.miravo.datarepo.prefrences.model.RADevicePreferences
import com.miravo.datarepo.prefrences.model.RAModePreference
import com.miravo.datarepo.prefrences.model.RAModes
import com.miravo.ui.home.recoveryair.saveshare.save.RABaseSavedShareVM
import com.miravo.utils.launchWithCatching
import kotlinx.coroutines.Job

class RARoutineFlowVM : RABaseSavedShareVM() {

    /**
     * Bundle key that saveStates writes and restoreState reads, so both must use this same key.
     */
    private val KEY_SAVE_STATE_ROUTINE = "routine_save_state"

    /**
     * The routine the flow operates on, starting as recoveryModel. Command coroutines read its
     * routineDetail when they run, so changes made before a command is sent are what the device
     * receives.
     */
    var selectedRoutine: RABleModeDetail = SupportedRecoveryAirRoutines.recoveryModel

    /**
     * May return null; every model check below starts from this value, so a null device makes
     * those commands emit nothing beyond their initial value.
     */
    fun getLastKnownDefaultDevice() = DeviceRepo.lastKnowDefaultDevice

    /**
     * Returns LiveData that starts at Loading and then mirrors each connection result. Only
     * "ra-prime", "ra-pro" and "jetboot" connect, passing the current user id; a null device or
     * any other model leaves Loading as the final value.
     */
    fun connectToDevice(device: DeviceDetails?): LiveData<BleResult<out BaseDeviceState?>> {
        val connectionLiveData = MutableLiveData<BleResult<out BaseDeviceState?>>()
        // Set synchronously, so observers see Loading before the coroutine emits anything.
        connectionLiveData.value = BleResult.Loading()
        device?.let { deviceDetail ->
            launchWithCatching {
                when (deviceDetail.details?.deviceModelId) {
                    "ra-prime", "ra-pro", "jetboot" ->
                        RecoveryAir3BleManager.getInstance()
                            .connectToDevice(
                                device.toBleDevice(),
                                UserDetailRepo.getUserPreferenceDetail().userId
                            )
                            .collect { connectionLiveData.value = it }
                }
            }
        }
        return connectionLiveData
    }

    /**
     * An absent key keeps the current selection, while a present key holding null falls back to
     * recoveryModel.
     */
    fun restoreState(savedState: Bundle) {
        if (savedState.containsKey(KEY_SAVE_STATE_ROUTINE)) {
            savedState.getParcelable<RABleModeDetail>(KEY_SAVE_STATE_ROUTINE).let { routine ->
                selectedRoutine =
                    routine?:SupportedRecoveryAirRoutines.recoveryModel
            }
        }
    }

    /**
     * Works on a deep copy so that swapping in initialRoutineSettings affects only the saved
     * bundle, not the live selectedRoutine. A null initialRoutineSettings saves the current detail
     * unchanged.
     */
    fun saveStates(outState: Bundle, initialRoutineSettings: RABleRoutineDetail?) {
        val routine = selectedRoutine.deepCopy()
        initialRoutineSettings?.let {
            routine.routineDetail = it
        }
        outState.putParcelable(KEY_SAVE_STATE_ROUTINE, routine)
    }

    /**
     * Job for reading device status; stopReadingDeviceStatus cancels it and clears the field, and
     * onCleared calls that method.
     */
    var deviceReadJob: Job? = null

    /**
     * Starts at Loading, then for the three supported models switches the device mode and applies
     * selectedRoutine.routineDetail, forwarding each result. With no device or another model,
     * Loading stays the final value.
     */
    fun sendProgramSettings(): MutableLiveData<BleResult<Boolean>> {
        val liveData = MutableLiveData<BleResult<Boolean>>()
        liveData.value = BleResult.Loading()
        launchWithCatching {
            getLastKnownDefaultDevice()?.let { deviceDetail ->
                when (deviceDetail.details?.deviceModelId) {
                    "jetboot", "ra-prime", "ra-pro" -> RecoveryAir3BleManager.getInstance()
                        .changeModeAndSetSettings(this@RARoutineFlowVM.selectedRoutine.routineDetail)
                        .collect {
                            liveData.value = it
                        }
                }
            }
        }
        return liveData
    }

    /**
     * Sets no Loading value first, so observers receive nothing until the flow emits. The detail
     * sent is read from selectedRoutine when the coroutine runs.
     */
    fun startDeviceWithRoutineSettings(routineDetail: RABleRoutineDetail): MutableLiveData<BleResult<Boolean>> {
        val liveData = MutableLiveData<BleResult<Boolean>>()
        launchWithCatching {
            getLastKnownDefaultDevice()?.let { deviceDetail ->
                when (deviceDetail.details?.deviceModelId) {
                    "jetboot", "ra-prime", "ra-pro" -> RecoveryAir3BleManager.getInstance()
                        .startDeviceWithRoutineSettings(this@RARoutineFlowVM.selectedRoutine.routineDetail)
                        .collect {
                            liveData.value = it
                        }
                }
            }
        }
        return liveData
    }

    /**
     * Calls the manager directly without checking the default device's model, and sets no initial
     * value.
     */
    fun setRA3InterfaceLock(isLock: Boolean): MutableLiveData<BleResult<Boolean>> {
        val stateLiveData = MutableLiveData<BleResult<Boolean>>()
        launchWithCatching {
            RecoveryAir3BleManager.getInstance().setInterfaceLock(isLock).collect {
                stateLiveData.value = it
            }
        }
        return stateLiveData
    }

    /**
     * Forwards the requested running status in the same way as setRA3InterfaceLock, with no model
     * check and no initial value.
     */
    fun setRA3RunningStatus(runningStatus: RADeviceStatusDetails.RunningStatus): MutableLiveData<BleResult<Boolean>> {
        val stateLiveData = MutableLiveData<BleResult<Boolean>>()
        launchWithCatching {
            RecoveryAir3BleManager.getInstance().setDeviceRunningStatus(runningStatus).collect {
                stateLiveData.value = it
            }
        }
        return stateLiveData
    }

    /**
     * Stopping is done by setting the running status to STAND_BY, and only for the three supported
     * models.
     */
    fun stopDevice(): MutableLiveData<BleResult<Boolean>> {
        val stateLiveData = MutableLiveData<BleResult<Boolean>>()
        launchWithCatching {
            getLastKnownDefaultDevice()?.let { deviceDetail ->
                when (deviceDetail.details?.deviceModelId) {
                    "jetboot", "ra-prime", "ra-pro" -> RecoveryAir3BleManager.getInstance()
                        .setDeviceRunningStatus(RADeviceStatusDetails.RunningStatus.STAND_BY)
                        .collect {
                            stateLiveData.value = it
                        }
                }
            }
        }
        return stateLiveData
    }

    fun stopReadingDeviceStatus() {
        // Cancelling a null job does nothing, so repeated calls only clear the field again.
        deviceReadJob?.cancel()
        deviceReadJob = null
    }

    /**
     * Sends the whole selectedRoutine.routineDetail through setModeSettings, so the device gets
     * whatever the routine holds when the coroutine runs. setHoldTime and setReleaseTime follow
     * the same path.
     */
    fun setPressure(pressure: Int): MutableLiveData<BleResult<Boolean>> {
        val liveData = MutableLiveData<BleResult<Boolean>>()
        liveData.value = BleResult.Loading()
        launchWithCatching {
            getLastKnownDefaultDevice()?.let { deviceDetail ->
                when (deviceDetail.details?.deviceModelId) {
                    "jetboot", "ra-prime", "ra-pro" -> RecoveryAir3BleManager.getInstance()
                        .setModeSettings(selectedRoutine.routineDetail).collect {
                            liveData.value = it
                        }
                }
            }
        }
        return liveData
    }

    /**
     * Duration goes through the dedicated updateDuration call with the given value, not through
     * the full mode settings.
     */
    fun setDuration(duration: Int): MutableLiveData<BleResult<Boolean>> {
        val liveData = MutableLiveData<BleResult<Boolean>>()
        liveData.value = BleResult.Loading()
        launchWithCatching {
            getLastKnownDefaultDevice()?.let { deviceDetail ->
                when (deviceDetail.details?.deviceModelId) {
                    "jetboot", "ra-prime", "ra-pro" -> RecoveryAir3BleManager.getInstance()
                        .updateDuration(duration).collect {
                            liveData.value = it
                        }
                }
            }
        }
        return liveData
    }

    fun setHoldTime(holdTime: Int): MutableLiveData<BleResult<Boolean>> {
        val liveData = MutableLiveData<BleResult<Boolean>>()
        liveData.value = BleResult.Loading()
        launchWithCatching {
            getLastKnownDefaultDevice()?.let { deviceDetail ->
                when (deviceDetail.details?.deviceModelId) {
                    "jetboot", "ra-prime", "ra-pro" -> RecoveryAir3BleManager.getInstance()
                        .setModeSettings(selectedRoutine.routineDetail).collect {
                            liveData.value = it
                        }
                }
            }
        }
        return liveData
    }

    fun setReleaseTime(releaseTime: Int): MutableLiveData<BleResult<Boolean>> {
        val liveData = MutableLiveData<BleResult<Boolean>>()
        liveData.value = BleResult.Loading()
        launchWithCatching {
            getLastKnownDefaultDevice()?.let { deviceDetail ->
                when (deviceDetail.details?.deviceModelId) {
                    "jetboot", "ra-prime", "ra-pro" -> RecoveryAir3BleManager.getInstance()
                        .setModeSettings(selectedRoutine.routineDetail).collect {
                            liveData.value = it
                        }
                }
            }
        }
        return liveData
    }

    /**
     * Collects the results of getFirmwareVersion, typed as RecoveryDevice3State, into LiveData
     * that has no initial value.
     */
    fun getRa3DeviceInfo(): MutableLiveData<BleResult<RecoveryDevice3State>> {
        val stateLiveData = MutableLiveData<BleResult<RecoveryDevice3State>>()
        launchWithCatching {
            RecoveryAir3BleManager.getInstance().getFirmwareVersion().collect {
                stateLiveData.value = it
            }
        }
        return stateLiveData
    }

    /**
     * These accessors return the singleton manager's observables and current values directly, so
     * they reflect the manager's state rather than anything held by this ViewModel.
     */
    fun getConnectionStateObservable() =
        RecoveryAir3BleManager.getInstance().connectionObserver

    fun getRA3DeviceStatusObservable() =
        RecoveryAir3BleManager.getInstance().deviceStateObservable

    fun getRA3DeviceStatus() = RecoveryAir3BleManager.getInstance().deviceState

    fun getConnectionState() = RecoveryAir3BleManager.getInstance().connectionStatus

    fun disconnectDevice() = TheraWaveBleManager.getInstance().disconnectDevice()

    fun resetRoutine(): RABleModeDetail {
        // Builds the default routine for the current routine id, then carries over the current
        // interface lock flag. A reset therefore changes the settings but keeps the lock as it
        // was; for example, a locked routine stays locked after reset.
        var routine = SupportedRecoveryAirRoutines.resetRoutine(selectedRoutine.routineDetail.id)
        routine.routineDetail.preference.zoneDetail.isInterfaceLocked =
            selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked
        selectedRoutine = routine
        return routine
    }

    /**
     * Assigns defaultSettings itself, not a copy, and then writes the previous lock flag into it,
     * so the caller's object also sees that change.
     */
    fun resetSavedRoutine(defaultSettings: RABleModeDetail) {
        val isLocked = selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked
        selectedRoutine = defaultSettings
        selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked = isLocked
    }

    fun addStates(treatmentStartTime: Long, pressure: Int) {
        // A start time of 0 means no treatment was started, and nothing is recorded. Otherwise the
        // routine id name, the pressure and the start time are inserted in a coroutine.
        if (treatmentStartTime != 0L) {
            launchWithCatching {
                RAstatesRepo.insert(
                    selectedRoutine.routineDetail.id.name,
                    pressure,
                    treatmentStartTime
                )
            }
        }
    }


    /**
     * Reads the stored preference object or a new RAModePreference, then adds or updates
     * selectedRoutine.routineDetail in the default device's mode list. For "ra-pro" it also
     * records the lock flag, and it writes the whole object back at the end.
     */
    fun savePreferenceDetail() {
        val defaultDevice = getLastKnownDefaultDevice()

        //Retrieve Device preference if exist otherwise create new one
        var pref = PrefManager.getValue("ra_mode_preference", RAModePreference())

        // loop on mode preference and see deviceID exist.
        var isDeviceIDExistInModePreferences = false
        pref?.deviceModePreferences?.forEach {
            if (it.deviceID == defaultDevice?.details?.id) {
                // Removing any entry with the same routine id before adding keeps one entry per
                // routine id per device; saving routine X twice leaves a single X holding the
                // latest detail.
                it.modePreferences.removeAll { mode -> selectedRoutine.routineDetail.id==mode.id }
                it.modePreferences.add(selectedRoutine.routineDetail)
                it.deviceID = defaultDevice!!.details!!.id
                isDeviceIDExistInModePreferences = true
            }
        }
        // no entry for this device yet, add one
        if (!isDeviceIDExistInModePreferences) {
            val modePrefForSingleDevice = RAModes()
            modePrefForSingleDevice.deviceID = defaultDevice?.details?.id ?: ""
            modePrefForSingleDevice.modePreferences.add(selectedRoutine.routineDetail)
            pref?.deviceModePreferences?.add(modePrefForSingleDevice)
        }


        //device preferences hold the interface lock setting per device
        if (defaultDevice?.details?.deviceModelId == "ra-pro") {
            //Check if device Id exist in the device Preferences stored.
            var isDeviceIDExistingInDevicePreferences = false
            // Reached only for the "ra-pro" model; each entry whose deviceID matches takes the
            // routine's current interface lock flag.
            pref?.devicePreferences?.forEach {
                if (it.deviceID == defaultDevice!!.details!!.id) {
                    it.isLockEnabled =
                        selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked
                    isDeviceIDExistingInDevicePreferences = true
                }
            }

            // With no matching entry, appends a new RADevicePreferences carrying the device id and
            // the lock flag.
            if (!isDeviceIDExistingInDevicePreferences) {
                val raDevicePref = RADevicePreferences()
                raDevicePref.deviceID = defaultDevice!!.details!!.id
                raDevicePref.isLockEnabled =
                    selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked
                pref?.devicePreferences?.add(raDevicePref)
            }

        }
        // Writes back the full object, including entries for other devices, under the same key it
        // was read from.
        PrefManager.setValue("ra_mode_preference", pref)
    }

    fun getPrimaryGarment(): DeviceAttachments.RecoveryAttachment {
        val attachment: DeviceAttachments.RecoveryAttachment
        val deviceModelId = getLastKnownDefaultDevice()?.details?.deviceModelId
        // "jetboot" always maps to "Recovery Boots"; any other model, or no default device, uses
        // the user's stored primary garment.
        if (deviceModelId == "jetboot") {
            attachment = DeviceAttachments.getRecoveryAttachmentInfo("Recovery Boots")
        } else {
            attachment =
                DeviceAttachments.getRecoveryAttachmentInfo(UserDetailRepo.getUserPreferenceDetail().primaryGarment)
        }
        return attachment
    }

    override fun onCleared() {
        super.onCleared()
        stopReadingDeviceStatus()
    }

    /**
     * Compares the selected routine id with the id in the device's current program settings. When
     * the device reports no program settings, the result is true, so the modes are treated as
     * matching.
     */
    fun isAppAndDeviceModeSame(): Boolean {
        return getRA3DeviceStatus().currentProgramSettings.programSettings?.run {
            this@RARoutineFlowVM.selectedRoutine.routineDetail.id == this.id
        } ?: true
    }

}
