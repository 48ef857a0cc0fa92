/*
 * An open fragment base for the pre-routine screens that keeps Bluetooth connection state and
 * turns it into the play-state controls. Subclasses set isConnected and defaultDevice, then call
 * showBleStartRoutine, showBleConnectDevice or showNonBleStartRoutine, and each one hands a
 * BleResult to the inherited setBleControlVisibility. Connection retries are posted to
 * connectionHandler, and onStop cancels the pending connectionRunnable. initStepList binds the
 * shared stepListAdapter in preview mode.
 */
package com.miravo.ui.home.theragunwave.preroutine

import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixreno.model.BleResult
import com.miravo.databinding.ViewPreRoutinePlayStateBinding
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.theragunwave.routineplayer.v1.StepsListAdapter
import com.miravo.utils.toPx
import com.miravo.widget.CustomSnackBar
import com.miravo.widget.playerManager.PlayerCacheUtils

@Suppress("DEPRECATION")
open class BaseRoutineFragment : BasePreRoutineFragment() {
    protected var isConnected = false
    protected var retryCount = 0
    /**
     * Bound to the main looper, so posted retries run on the UI thread; removeCallbacks in onStop
     * removes only the Runnable stored in connectionRunnable at that moment.
     */
    protected val connectionHandler = Handler(Looper.getMainLooper())
    /**
     * Starts as a no-op, so onStop can cancel it even when no retry was ever set.
     */
    protected var connectionRunnable: Runnable = Runnable { }
    internal var defaultDevice: DeviceDetails? = null
    protected var isNetworkConnected = true
    /**
     * Starts from the shared common preferences; initStepList reads stretchEnabled from it.
     */
    protected var routinePreferences: UserDetailResponse.RoutinePreferences =
        RoutinePreferenceRepo.commonRoutinePreference
    protected var stepListAdapter = StepsListAdapter()

    private fun isDeviceTypeRoller(device: DeviceDetails?): Boolean {
        return SupportedDevices.isDeviceTypeRoller(device)
    }

    // BLE is required when the device has Bluetooth and the mode is BLE-connected, or when the user is asked every time
    internal fun isBLEConnectionRequireForDevice(device: DeviceDetails?): Boolean {
        val deviceDetails = device?.details
        val mode = RoutinePreferenceRepo.getRoutineModeForDevice()
        val noAsk =
            mode.equals("connected_with_ble", true)
        val ask = mode.equals("ask_every_time", true)
        // With mode "ask_every_time" this is true even for a null device; "connected_with_ble"
        // also needs hasBluetooth to be true. Both comparisons ignore case.
        return (deviceDetails?.hasBluetooth == true && noAsk) || ask
    }

    override fun onResume() {
        super.onResume()
        isShowBottomNavigation(false)
    }

    override fun onStop() {
        super.onStop()
        // Stops a queued connection retry from running after the fragment is no longer visible.
        connectionHandler.removeCallbacks(connectionRunnable)
    }

    protected fun showMessage(
        message: String,
        isError: Boolean = false,
        lyStickyView: LinearLayout
    ) {
        CustomSnackBar.showSnackBar(
            message, isError, requireActivity(), bottomMargin = 70.toPx().toInt()
        ).show(requireActivity())
    }

    protected fun showBleConnectDevice(binding: ViewPreRoutinePlayStateBinding) {
        // When not connected, an Error with an empty message is passed to show the connect-device
        // state.
        if (!isConnected) {
            setBleControlVisibility(
                BleResult.Error(""),
                defaultDevice?.details?.deviceModelId,
                binding
            )
        }
    }

    protected fun showNonBleStartRoutine(binding: ViewPreRoutinePlayStateBinding) {

        // Later showBleStartRoutine calls take the success branch only if defaultDevice is also
        // non-null.
        isConnected = true
        setBleControlVisibility(
            BleResult.Success(true),
            defaultDevice?.details?.deviceModelId,
            binding,
            isNoneBLE = true
        )
    }

    /**
     * Uses requireContext and viewLifecycleOwner, so call it only while the view exists;
     * cachePercentage 100 asks for the whole video.
     */
    fun preBufferMedia(videoUrl: String?, onComplete: ((Boolean) -> Unit)? = null) {
        PlayerCacheUtils.cacheVideo(
            context = requireContext(),
            videoUrl = videoUrl,
            lifecycleCoroutineScope = viewLifecycleOwner.lifecycleScope,
            cachePercentage = 100,
            onComplete = onComplete
        )
    }

    protected fun showBleStartRoutine(
        bleResult: BleResult<Boolean>? = null,
        binding: ViewPreRoutinePlayStateBinding
    ) {
        // A live connection wins over any passed result, and a null result with no connection
        // falls back to Error.
        if (isConnected && defaultDevice != null) {
            setBleControlVisibility(
                BleResult.Success(true),
                defaultDevice?.details?.deviceModelId,
                binding
            )
        } else if (bleResult != null) {
            setBleControlVisibility(bleResult, defaultDevice?.details?.deviceModelId, binding)
        } else {

            setBleControlVisibility(
                BleResult.Error(""),
                defaultDevice?.details?.deviceModelId,
                binding
            )
        }
    }

    protected fun initStepList(rvRoutineStep: RecyclerView, args: NavArgs) {
        rvRoutineStep.layoutManager = LinearLayoutManager(rvRoutineStep.context)
        rvRoutineStep.adapter = stepListAdapter
        defaultDevice?.details?.deviceModelId?.let { stepListAdapter.setDeviceModel(it) }
        // Steps are loaded only from PreRoutineFragmentArgs; other NavArgs leave the adapter's
        // list as it is.
        if (args is PreRoutineFragmentArgs) stepListAdapter.setList(args.libraryCard.protocolSteps)
        // An index of -1 matches no list position, so no step is marked as playing.
        stepListAdapter.setPlayingIndex(-1)
        stepListAdapter.setStretchingStepsVisibility(routinePreferences.stretchEnabled)
        stepListAdapter.setIsInPreviewMode(true)
        rvRoutineStep.scheduleLayoutAnimation()
    }
}
