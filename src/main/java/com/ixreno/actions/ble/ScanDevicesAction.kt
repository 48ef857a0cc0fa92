/*
 * Runs a BLE scan through RxAndroidBle and delivers its matches as a callback flow of BleResult
 * values. Each scan result first has to resolve to the requested model id, then pass the request's
 * scan-type filter, and is then turned into a BaseScannedDevice and sent. The object keeps one
 * shared subscription field, so stopScanningForDevices can end the latest scan from outside. Each
 * new start disposes the previous scan first, and closing the flow disposes its own subscription
 * through awaitClose.
 */
package com.ixreno.actions.ble

import com.ixreno.BaseBleManager
import com.ixreno.consts.model.BleDevice
import com.ixreno.model.BaseScannedDevice
import com.ixreno.model.BleResult
import com.ixreno.model.ScanActionRequest
import com.ixreno.model.devicestate.DeviceFWInfo
import com.ixreno.util.debugBleLog
import com.ixreno.util.trySendAndClose
import com.ixreno.util.trySendIfNotClosed
import com.ixreno.util.RecoveryAir3Utils
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.disposables.Disposable
import java.util.Locale
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

internal object ScanDevicesAction {

    /**
     * Holds only the most recently started scan; each new flow overwrites it, so
     * stopScanningForDevices reaches only that one.
     */
    private var scanSubscription: Disposable? = null

    suspend fun startScanningForDevices(
        bleClient: RxBleClient,
        scanRequest: ScanActionRequest
    ) = callbackFlow<BleResult<BaseScannedDevice>> {
        // Disposes any scan left from an earlier call before subscribing, so two scans never feed
        // results at the same time.
        stopScanningForDevices()
        // CALLBACK_TYPE_ALL_MATCHES reports every advertisement, so one device can be sent many
        // times; nothing here removes duplicates.
        val scanSettings = ScanSettings.Builder()
            .setScanMode(scanRequest.scanMode)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build()
        val subscription = bleClient.scanBleDevices(scanSettings)
            .subscribe(
                { scanResult ->
                    val bleDevice = scanResult.bleDevice ?: return@subscribe
                    debugBleLog("avt scanning device ${bleDevice.name} macid = ${scanResult.bleDevice.bluetoothDevice.address} found")
                    val scanForDeviceModel =
                        scanRequest.deviceDetailsToScan.deviceModelId
                    // The resolved id is compared with the requested one ignoring case; for
                    // example, a request for "prime" and an advertised name "LIV2" resolves to
                    // "prime" and passes.
                    val deviceModel = determineDeviceModelID(scanForDeviceModel, scanResult)
                    if (scanResult.isSupportedDevice() && scanForDeviceModel.equals(
                            deviceModel, true
                        )
                    ) {
                        val supportDeviceRename =
                            scanRequest.deviceDetailsToScan.supportDeviceRename
                        when (scanRequest.scanType) {
                            // The trimmed advertised name must equal the requested name, ignoring
                            // case, or the result is dropped.
                            ScanActionRequest.ScanTypes.SCAN_NAME ->
                                if (!scanRequest.deviceDetailsToScan.deviceName.equals(
                                        scanResult.bleDevice?.name?.trim(),
                                        true
                                    )
                                ) return@subscribe

                            // The listener judges the raw scan record, and a false return drops
                            // the result.
                            ScanActionRequest.ScanTypes.CUSTOM -> scanRequest.onDeviceFoundListener.invoke(
                                scanResult.scanRecord
                            ).takeIf { listenerResponse -> !listenerResponse }?.run { return@subscribe }

                            else -> Unit
                        }
                        // With rename support, the trimmed advertised name becomes the display
                        // name; otherwise the display name is an empty string.
                        trySendIfNotClosed(
                            BleResult.Success(
                                scanResult.getScanDevice(
                                    scanRequest.deviceDetailsToScan,
                                    if (supportDeviceRename) scanResult.bleDevice.name!!.trim() else ""
                                )
                            )
                        )
                    }
                },
                {
                    it.printStackTrace()
                    // Any scan error ends the flow: one Error result is sent and the channel is
                    // closed.
                    trySendAndClose(BleResult.Error("Problem"))
                })
        scanSubscription = subscription
        // Keeps the flow open until the collector cancels or the channel closes, then disposes
        // this flow's own subscription.
        awaitClose {
            debugBleLog("avt scanning is stopped by awaitClose")
            subscription.dispose()
        }
    }

    // Falls back to the lowercased advertised name when no model-specific match applies.
    @Suppress("DEPRECATION")
    private fun determineDeviceModelID(
        scanForDeviceModel: String,
        scanResult: ScanResult
    ): String = when (scanForDeviceModel) {
        "prime" -> if (scanResult.bleDevice?.name?.lowercase(Locale.getDefault())
                .orEmpty() == "liv2"
        ) "prime" else scanResult.bleDevice?.name?.lowercase(Locale.getDefault())
            .orEmpty()
        "pro" -> if (scanResult.bleDevice?.name?.trim() == "Theragun Pro") "pro" else scanResult.bleDevice?.name?.lowercase(
            Locale.getDefault()
        )
            .orEmpty()
        "Theraface" -> if (BaseBleManager.isInternalBuild && scanResult.bleDevice?.name?.trim() == "Theragun halo") "Theraface" else scanResult.bleDevice?.name?.lowercase(
            Locale.getDefault()
        )
            .orEmpty()
        "jetboot" -> if (scanResult.scanRecord.bytes?.let {
                // For jetboot, the model is recognised from text taken out of the raw
                // advertisement bytes instead of the name; when the bytes are missing or lack the
                // marker, the lowercased name is returned.
                RecoveryAir3Utils.byteToString(it, 5, 18)
            }
                ?.contains("JetBoot-", true) == true
        ) "jetboot"
        else scanResult.bleDevice?.name?.lowercase(Locale.getDefault()).orEmpty()
        "SmartGoggles" -> if (scanResult.scanRecord.bytes?.let {
                // Works like the jetboot case with a different byte range and marker; the
                // Theraface case above matches only when BaseBleManager.isInternalBuild is true.
                RecoveryAir3Utils.byteToString(it, 7, 53)
            }
                ?.contains("TB-SG", true) == true
        ) "SmartGoggles"
        else scanResult.bleDevice?.name?.lowercase(Locale.getDefault()).orEmpty()
        else -> scanResult.bleDevice?.name?.lowercase(Locale.getDefault()).orEmpty()
    }

    /**
     * A non-null MAC address is required because getScanDevice uses it as the device uid.
     */
    private fun ScanResult.isSupportedDevice() =
        this.bleDevice?.bluetoothDevice != null && this.bleDevice.bluetoothDevice.address != null

    private fun ScanResult.getScanDevice(
        bleDevice: BleDevice,
        deviceName: String = ""
    ): BaseScannedDevice {
        // The firmware info is fixed at "1.0.0"; no value from the scan is used for it.
        return BaseScannedDevice(
            uid = this.bleDevice.bluetoothDevice.address,
            uuid = getUuid(bleDevice.deviceModelId, this),
            deviceModelId = getDeviceModelID(bleDevice.deviceModelId, this),
            displayName = deviceName,
            hasBluetooth = true,
            deviceIdentificationCodes = DeviceFWInfo(firmwareVersion = "1.0.0")
        )
    }

    /**
     * A device advertising "Theragun Pro" gets that trimmed name as its model id, and all other
     * devices keep the requested id.
     */
    @Suppress("DEPRECATION")
    private fun getDeviceModelID(
        deviceModelId: String,
        scanResult: ScanResult
    ) = if (scanResult.bleDevice?.name?.trim() == "Theragun Pro") {
        scanResult.bleDevice?.name?.trim() ?: deviceModelId
    } else {
        deviceModelId
    }

    @Suppress("DEPRECATION")
    private fun getUuid(
        deviceModelId: String,
        scanResult: ScanResult
    ) =
        if (deviceModelId == "jetboot") scanResult.scanRecord.bytes?.let {
            // Only jetboot gets a uuid, taken from another slice of the raw bytes; it is empty
            // when the bytes are missing or for other models.
            RecoveryAir3Utils.byteToString(it, 5, 20)
        } ?: "" else ""

    /**
     * When no scan has been started, this only logs.
     */
    fun stopScanningForDevices() {
        debugBleLog("avt scanning is stopped")

        @Suppress("SENSELESS_COMPARISON")
        scanSubscription?.dispose()
    }
}
