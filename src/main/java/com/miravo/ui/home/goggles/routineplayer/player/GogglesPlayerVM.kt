/*
 * Relays goggles Bluetooth state and commands between a screen and the BLE manager singletons.
 * From construction until onCleared, one forever observer forwards each non-null device state to a
 * single replaceable listener. Connect, start and stop each launch a coroutine that collects a
 * flow of BleResult and passes every emission to a callback or to LiveData.
 */
package com.miravo.ui.home.goggles.routineplayer.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.ixreno.GogglesBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.device.goggles.model.GogglesControlDetail
import com.ixreno.actions.device.goggles.model.GogglesPresetDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.GogglesState
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.utils.debugLog
import com.miravo.utils.launchWithCatching

class GogglesPlayerVM : ViewModel() {

    /**
     * Starts as a no-op, so state updates that arrive before a listener is set are dropped.
     */
    private var onDeviceStatusUpdateReceived: (GogglesState) -> Unit = {}
    /**
     * A getter rather than a stored value, so the singleton is asked again at every use.
     */
    private val gogglesDeviceStateObservable get() = GogglesBleManager.getInstance().getDeviceStateObservable()

    /**
     * Responses whose data is null are skipped, so the listener only ever receives a GogglesState.
     */
    private val deviceStatusObserver = Observer<BleResult<GogglesState>> { response ->
        debugLog("avt player observer data received")
        response.data?.let { onDeviceStatusUpdateReceived.invoke(it) }
    }

    init {
        initObservable()
    }

    /**
     * observeForever has no lifecycle owner, so this observer stays registered until onCleared
     * removes it.
     */
    private fun initObservable() = gogglesDeviceStateObservable.observeForever(deviceStatusObserver)

    fun disconnectDevice() = TheraWaveBleManager.getInstance().disconnectDevice()

    fun getKnownDeviceStatus() = GogglesBleManager.getInstance().getDeviceState()

    fun getDeviceConnectionStatusObservable() = GogglesBleManager.getInstance().getConnectionObserver()

    /**
     * Loading is always reported first; if device is null, or its model id matches neither goggles
     * name, nothing follows it.
     */
    fun connectToDevice(device: DeviceDetails?, onResponse: (BleResult<BaseDeviceState>) -> Unit) {
        onResponse(BleResult.Loading())
        device?.let { deviceDetails ->
            launchWithCatching {
                when (deviceDetails.details.deviceModelId) {
                    "SmartGoggles(2nd Gen)", "SmartGoggles" -> {
                        GogglesBleManager.getInstance().connectToGogglesDevice(deviceDetails.toBleDevice()).collect {
                            onResponse(it)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    fun setAndStartTreatmentSettingsOnDevice(presetDetails:GogglesPresetDetail,collectHRdata:Boolean,onResponse: (BleResult<Boolean>) -> Unit)
    {
        // Loading is reported before the coroutine starts, then each emission of the flow is
        // passed on in order.
        onResponse(BleResult.Loading())
        launchWithCatching {
            GogglesBleManager.getInstance().setPresetAndStartTreatment(presetDetails = presetDetails, shouldCollectHRData = collectHRdata).collect {
                onResponse(it)
            }
        }
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    fun setDeviceStatusUpdateListener(onDataUpdateListener: (GogglesState) -> Unit) {
        this.onDeviceStatusUpdateReceived = onDataUpdateListener
    }

    /**
     * Each call returns a new LiveData, which has no value until the stop flow first emits.
     */
    fun stopTreatmentOnDevice(presetType :GogglesControlDetail.GogglesPresetType):LiveData<BleResult<GogglesState>>
    {
        val liveData = MutableLiveData<BleResult<GogglesState>>()
        launchWithCatching {
            GogglesBleManager.getInstance().stopPreset(presetType = presetType).collect {
                liveData.value = it
            }
        }
        return liveData
    }

    override fun onCleared() {
        // Removed here because the forever observer would otherwise outlive this ViewModel.
        gogglesDeviceStateObservable.removeObserver(deviceStatusObserver)
        debugLog("avt player observer cleared")
        super.onCleared()
    }
}
