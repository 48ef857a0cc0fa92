package com.ixreno

import android.app.Application
import android.os.Looper
import com.ixreno.consts.SupportedBleDevices.BleDeviceType
import com.ixreno.consts.model.BleDevice
import com.ixreno.model.BleResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Runs the library's managers against the device stand-in in stubs/ble, chosen by the ble.client
 * setting in place of the real client. A plain Application hosts them, so no app start is needed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class StandInBleTest {
    @Before
    fun useStandIn() {
        System.setProperty("ble.client", "com.miravo.stubs.ble.StandInBleClient")
        BaseBleManager.init(RuntimeEnvironment.getApplication())
    }

    /** Lets the last replies land and delivers their LiveData posts before the looper is reset. */
    @After
    fun disconnect() {
        TheraWaveBleManager.getInstance().disconnectDevice()
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun device(mac: String, type: BleDeviceType, model: String) =
        BleDevice().apply { uid = mac; deviceType = type; deviceModelId = model }

    /** Runs the block off the main thread while the main looper delivers LiveData posts. */
    fun <T> onDevice(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        val deadline = System.currentTimeMillis() + 30_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    /** The first result of a manager's flow that is not a Loading one. */
    suspend fun <T> Flow<BleResult<T>>.outcome() = first { it !is BleResult.Loading }
}
