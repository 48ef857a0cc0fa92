/*
 * Runs a whole firmware upgrade under Robolectric and checks that a 100-byte image reaches the
 * responder byte for byte. A connection interceptor on the remote device's shadow adds the
 * responder's services. It then wraps the library's Gatt callback, so each characteristic write is
 * passed on and answered, with each reply delivered as a change on a notifying characteristic. The
 * test pumps the main looper until the progress LiveData reports completion or error, or twenty
 * seconds pass.
 */
package com.ixreno

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.ixreno.actions.device.therawave.FirmwareUpgrade
import com.ixreno.consts.SupportedBleDevices.BleDeviceType
import com.ixreno.model.FirmwareProgress
import com.miravo.stubs.ble.TheraWaveResponder
import java.io.File
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** TheraWave firmware goes over BluetoothGatt itself: Robolectric's Gatt shadow carries it to the stand-in. */
class FirmwareUpgradeTest : StandInBleTest() {
    @Test
    fun firmwareImageReachesTheDeviceInOrder() {
        val device = TheraWaveResponder()
        val mac = "C4:00:00:00:00:01"
        // Gatt calls under Robolectric need BLUETOOTH_CONNECT granted and an enabled adapter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setGattConnectionInterceptor { gatt ->
            val shadow = shadowOf(gatt)
            device.services().forEach(shadow::addDiscoverableService)
            // The callback the library registered is kept, so every event still reaches it through
            // the wrapper.
            val library = shadow.gattCallback
            shadow.setGattCallback(object : BluetoothGattCallback() {
                override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = library.onConnectionStateChange(gatt, status, newState)
                override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = library.onServicesDiscovered(gatt, status)
                override fun onCharacteristicWrite(gatt: BluetoothGatt, written: BluetoothGattCharacteristic, status: Int) {
                    library.onCharacteristicWrite(gatt, written, status)
                    // Replies go out on the first characteristic with the notify property in the
                    // written one's service; first throws if that service has none.
                    val notify = written.service.characteristics.first { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
                    // The library sees its write acknowledged first, then each answer in order as
                    // a separate change.
                    device.answer(written.value).forEach { notify.value = it; library.onCharacteristicChanged(gatt, notify) }
                }
            })
            // Posted rather than called, so the connection is announced after connectGatt returns
            // and the callback swap is in place.
            Handler(Looper.getMainLooper()).post { shadow.notifyConnection(mac) }
        }
        // Bytes step by 3 and wrap past 127, e.g. index 50 gives 150, stored as -106, so bytes out
        // of order would fail the comparison.
        val image = ByteArray(100) { (it * 3).toByte() }
        val file = File.createTempFile("therawave", ".bin").apply { writeBytes(image) }
        val progress = MutableLiveData<FirmwareProgress>()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get()

        FirmwareUpgrade(activity).connectAndUpgradeFirmware(device("", BleDeviceType.THERAGUN, "pro").apply { uid = mac }, file.path, progress)
        val deadline = System.currentTimeMillis() + 20_000
        // Both outcomes end the wait, so an error stops the loop at once instead of running to the
        // deadline.
        while (progress.value?.isComplete != true && progress.value?.isError != true && System.currentTimeMillis() < deadline) {
            // idleFor advances the main looper's clock by 50 ms, so the library's delayed steps
            // get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertTrue(progress.value!!.isComplete)
        assertArrayEquals(image, device.firmware.toByteArray())
    }
}
