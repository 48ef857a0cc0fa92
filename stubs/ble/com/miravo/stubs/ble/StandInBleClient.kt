/*
 * Stand-in for the Bluetooth LE devices (not a real radio): an RxBleClient whose devices offer the
 * GATT services each device family has and answer every written command frame from a small device
 * state (see StandInResponders.kt). Chosen with the system property
 * ble.client=com.miravo.stubs.ble.StandInBleClient, which BaseBleManager reads when it creates its
 * client. A device can be switched off and on as with its power button (StandInFleet.switchOff /
 * switchOn): while off a scan does not hear it, a connection to it fails as one out of reach does
 * (BleDisconnectedException with status 133, GATT_ERROR) and its live connection ends as at a
 * restart; switched on again it is heard and connects, with the state (firmware) it kept.
 */
package com.miravo.stubs.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.RxBleDeviceServices
import com.polidea.rxandroidble2.RxBleScanResult
import com.polidea.rxandroidble2.Timeout
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.scan.BackgroundScanner
import com.polidea.rxandroidble2.scan.IsConnectable
import com.polidea.rxandroidble2.scan.ScanCallbackType
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanRecord
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The devices in range: MAC address, advertised name and the family that answers. */
object StandInFleet {
    class Entry(val mac: String, val name: String, val advertisement: ByteArray = ByteArray(0), val responder: () -> StandInResponder)

    val devices = listOf(
        Entry("C4:00:00:00:00:01", "Theragun Pro", responder = { TheraWaveResponder() }),
        Entry("C4:00:00:00:00:02", "Theragun SENSE", responder = { TheragunFResponder() }),
        // The PRO Plus and the Prime Plus 6 take a heat, cold or vibration attachment (on the PRO Plus heat and vibration with an LED).
        Entry("C4:00:00:00:00:09", "Theragun PRO Plus", responder = { TheragunFResponder(proPlusAttachments) }),
        Entry("C4:00:00:00:00:0A", "Theragun Prime Plus 6", responder = { TheragunFResponder(mapOf(7 to false, 4 to false, 6 to false)) }),
        Entry("C4:00:00:00:00:03", "Theraface", responder = { TheraFaceResponder("123456") }),
        Entry("C4:00:00:00:00:04", "RA-PRO", responder = { RecoveryAir3Responder(jetboot = false) }),
        // A JetBoot pair: each boot has its own id and reports the other's id and running firmware, and pair mode while the other is on.
        Entry("C4:00:00:00:00:05", "JetBoot", jetbootAdvertisement("JetBoot-00000042-1"),
            { RecoveryAir3Responder(true, "00000043", { versionOf("C4:00:00:00:00:08") }) { isOn("C4:00:00:00:00:08") } }),
        Entry("C4:00:00:00:00:08", "JetBoot", jetbootAdvertisement("JetBoot-00000043-2"),
            { RecoveryAir3Responder(true, "00000042", { versionOf("C4:00:00:00:00:05") }) { isOn("C4:00:00:00:00:05") } }),
        // A JetBoot whose second boot (off, out of range) already runs 1.4.0: never in pair mode.
        Entry("C4:00:00:00:00:0B", "JetBoot", jetbootAdvertisement("JetBoot-00000051-1"), { RecoveryAir3Responder(true, "00000052", { 0x140 }) }),
        Entry("C4:00:00:00:00:06", "SmartGoggles", responder = { GogglesResponder() }),
        Entry("C4:00:00:00:00:07", "Theraface", responder = { TheraFaceResponder("000000") }),
        Entry("C4:00:00:00:00:38", "Theragun PRO Plus", responder = { TheragunFResponder(proPlusAttachments) }),
        Entry("C4:00:00:00:00:39", "Theragun Pro", responder = { TheraWaveResponder() }),
        // The Wave series: each model's motor runs at its own vibration levels.
        Entry("C4:00:00:00:00:21", "fr01", responder = { TheraWaveResponder(levels = listOf(150, 275, 350, 415, 470)) }),
        Entry("C4:00:00:00:00:22", "WaveSolo", responder = { TheraWaveResponder(levels = listOf(1920, 2520, 3120)) }),
        Entry("C4:00:00:00:00:23", "WaveDuo", responder = { TheraWaveResponder(levels = listOf(30, 45, 65, 80, 100)) }),
    )

    private val proPlusAttachments get() = mapOf(7 to true, 4 to false, 6 to true)

    private val connected = mutableMapOf<String, StandInResponder>()
    private val switchedOff = mutableSetOf<String>()

    /** A JetBoot advertises its id from byte 5 of its scan record. */
    private fun jetbootAdvertisement(id: String) = byteArrayOf(2, 1, 6, 19, 9) + id.toByteArray(Charsets.US_ASCII) + ByteArray(8)

    private fun versionOf(mac: String) = (responderFor(mac) as RecoveryAir3Responder).version

    /** One device state per MAC address, kept across reconnects as a real device keeps it. */
    @Synchronized
    fun responderFor(mac: String): StandInResponder? =
        connected[mac] ?: devices.firstOrNull { it.mac.equals(mac, true) }?.responder?.invoke()?.also { connected[mac] = it }

    @Synchronized
    fun reset() { connected.clear(); switchedOff.clear() }

    @Synchronized
    fun isOn(mac: String) = mac.uppercase() !in switchedOff

    /** The device's power button pressed to off: a live connection to it ends as at a restart. */
    fun switchOff(mac: String) {
        val responder = synchronized(this) { switchedOff += mac.uppercase(); connected.entries.firstOrNull { it.key.equals(mac, true) }?.value }
        responder?.restarted?.invoke()
    }

    /** The device's power button pressed to on: it is heard and connects again, its state kept. */
    @Synchronized
    fun switchOn(mac: String) { switchedOff -= mac.uppercase() }

    @Volatile private var timePassed = 0L

    /** The devices' clock: this machine's clock plus the time a test let pass. */
    fun now() = System.currentTimeMillis() + timePassed

    /** Lets [ms] pass on the devices' clock, as if the user waited that long. */
    fun letTimePass(ms: Long) { timePassed += ms }
}

class StandInBleClient : RxBleClient() {
    override fun getBleDevice(macAddress: String): RxBleDevice =
        StandInDevice(macAddress, StandInFleet.devices.firstOrNull { it.mac.equals(macAddress, true) }?.name)

    override fun scanBleDevices(scanSettings: ScanSettings, vararg scanFilters: ScanFilter): Observable<ScanResult> =
        // As a radio hears them: one device after another, a few ms apart.
        Observable.fromIterable(StandInFleet.devices).concatMap { Observable.just(it).delay(5, TimeUnit.MILLISECONDS) }
            .filter { StandInFleet.isOn(it.mac) }.map { entry ->
            val record = Proxy.newProxyInstance(ScanRecord::class.java.classLoader, arrayOf(ScanRecord::class.java)) { _, method, _ ->
                when (method.name) {
                    "getBytes" -> entry.advertisement
                    "getDeviceName" -> entry.name
                    else -> null
                }
            } as ScanRecord
            ScanResult(StandInDevice(entry.mac, entry.name), -50, System.nanoTime(), ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, record, IsConnectable.CONNECTABLE)
        }

    override fun getBondedDevices(): Set<RxBleDevice> = emptySet()
    override fun getConnectedPeripherals(): Set<RxBleDevice> = emptySet()
    override fun scanBleDevices(vararg filterServiceUUIDs: UUID): Observable<RxBleScanResult> = Observable.empty()
    override fun getBackgroundScanner(): BackgroundScanner = throw UnsupportedOperationException("background scan")
    override fun observeStateChanges(): Observable<State> = Observable.never()
    override fun getState(): State = State.READY
    override fun isScanRuntimePermissionGranted() = true
    override fun isConnectRuntimePermissionGranted() = true
    override fun getRecommendedScanRuntimePermissions(): Array<String> = emptyArray()
    override fun getRecommendedConnectRuntimePermissions(): Array<String> = emptyArray()
}

class StandInDevice(private val mac: String, private val deviceName: String?) : RxBleDevice {
    override fun establishConnection(autoConnect: Boolean): Observable<RxBleConnection> {
        val responder = StandInFleet.responderFor(mac)
            ?: return Observable.error(IllegalStateException("no device at $mac"))
        // Android gives up on a device that does not answer and reports GATT_ERROR (133), which
        // RxAndroidBle passes on as a disconnection.
        if (!StandInFleet.isOn(mac)) return Observable.timer(1, TimeUnit.SECONDS)
            .flatMap { Observable.error(BleDisconnectedException(mac, 133)) }
        return Observable.create { link -> link.onNext(connectionTo(responder, link)) }
    }

    override fun establishConnection(autoConnect: Boolean, operationTimeout: Timeout) = establishConnection(autoConnect)
    override fun observeConnectionStateChanges(): Observable<RxBleConnection.RxBleConnectionState> = Observable.never()
    override fun getConnectionState() = RxBleConnection.RxBleConnectionState.DISCONNECTED
    override fun getName() = deviceName
    override fun getMacAddress() = mac
    override fun getBluetoothDevice(): BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)

    /**
     * Replies go out one by one, 40 ms apart, as notifications on the notify characteristic. A
     * restart of the device ends the connection and its notifications after the replies before it.
     */
    private fun connectionTo(responder: StandInResponder, link: ObservableEmitter<RxBleConnection>): RxBleConnection {
        val notifications = PublishSubject.create<ByteArray>()
        // A link the app let go notifies no more: its stream ends and the device stops reporting on it.
        link.setCancellable { notifications.onComplete() }
        val sender = Executors.newSingleThreadScheduledExecutor { Thread(it, "stand-in $mac").apply { isDaemon = true } }
        var nextSendAt = 0L
        fun send(replies: List<ByteArray>) = synchronized(notifications) {
            for (reply in replies) {
                val now = System.currentTimeMillis()
                nextSendAt = maxOf(now + 10, nextSendAt + 40)
                sender.schedule({ notifications.onNext(reply) }, nextSendAt - now, TimeUnit.MILLISECONDS)
            }
        }
        responder.restarted = restarted@{
            if (sender.isShutdown) return@restarted
            val gone = BleDisconnectedException(mac, BleDisconnectedException.UNKNOWN_STATUS)
            synchronized(notifications) {
                sender.schedule({ if (!link.isDisposed) { notifications.onError(gone); link.onError(gone) }; sender.shutdown() },
                    maxOf(0, nextSendAt + 40 - System.currentTimeMillis()), TimeUnit.MILLISECONDS)
            }
        }
        sender.scheduleAtFixedRate({ if (notifications.hasObservers()) send(synchronized(responder) { responder.tick() }) }, responder.tickMillis, responder.tickMillis, TimeUnit.MILLISECONDS)
        return Proxy.newProxyInstance(RxBleConnection::class.java.classLoader, arrayOf(RxBleConnection::class.java)) { proxy, method, args ->
            when (method.name) {
                "discoverServices" -> Single.just(RxBleDeviceServices(responder.services()))
                "requestMtu" -> Single.just(args[0] as Int)
                "setupNotification" -> Observable.just<Observable<ByteArray>>(notifications)
                "readCharacteristic" -> Single.just(ByteArray(0))
                "writeCharacteristic" -> {
                    val frame = args[1] as ByteArray
                    send(synchronized(responder) { responder.answer(frame) })
                    Single.just(frame)
                }
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                "toString" -> "stand-in connection to $mac"
                else -> throw UnsupportedOperationException(method.name)
            }
        } as RxBleConnection
    }
}
