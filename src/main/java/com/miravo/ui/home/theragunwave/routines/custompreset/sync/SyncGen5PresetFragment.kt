/*
 * Syncs four custom presets to the default device over BLE, then reports their preset ids to the
 * server. Once the device connects, the device images of the first four cards load on the IO
 * dispatcher. After that, each preset index from 1 to 4 gets a save request, a one-second pause
 * and packet-by-packet writes. The packet counters live in DeviceCustomPresetAction and are shared
 * with the view model. When the fourth preset's last packet is confirmed, the progress wheel
 * fills, the ids go to the server and the completion screen opens. BLE, image or server failures
 * show a retry/cancel dialog, and retry reruns the flow from the connection step.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.sync

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.ixreno.actions.device.therawave.DeviceCustomPresetAction
import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.databinding.FragmentPresetSyncBinding
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.gen5ProPresetId
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.manager.CrashReporter
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.theragunwave.routines.custompreset.model.ResFSeriesPresets
import com.miravo.ui.home.theragunwave.routines.custompreset.preview.TheragunGen5PresetViewModel
import com.miravo.ui.home.theragunwave.routines.custompreset.syncpreset.SyncProSensePresetFragment
import com.miravo.utils.PresetDeviceAssetsUtils
import com.miravo.utils.debugLog
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.validUrl
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SyncGen5PresetFragment : BaseFragment() {
    /**
     * Scoped to the activity, so this screen shares connection and preset state with the other
     * preset screens.
     */
    private val viewModel:TheragunGen5PresetViewModel by activityViewModels()
    private lateinit var binding: FragmentPresetSyncBinding
    private val args: SyncGen5PresetFragmentArgs by navArgs()
    private var defaultDevice: DeviceDetails? = null
    private var alertDialog: AlertView? = null
    private var isConnected = false
    var customPresetList:ArrayList<LibraryCard> = arrayListOf()
    /**
     * One-based index of the preset being written; the card sent is
     * customPresetList[syncPresetIndex - 1].
     */
    private var syncPresetIndex = 1
    /**
     * Starts at -1 so the first computed percentage always differs from it and is shown.
     */
    private var previousProgress = -1
    /**
     * Cleared when any device image fails to load, and set back to true only by restartSync.
     */
    private var allowStartSync : Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        defaultDevice = viewModel.getLastKnownDefaultDevice()

        // Reuses the already inflated binding. Ending the view transition on the old parent
        // settles any pending removal, so the same root view can be returned again.
        return if (::binding.isInitialized) {
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
            binding.root
        } else {
            binding = FragmentPresetSyncBinding.inflate(inflater)
            binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The navigation argument must be an ArrayList holding at least four cards, because later
        // code indexes 0 through 3 directly.
        customPresetList = args.libraryCardList as ArrayList<LibraryCard>
        initViews()
        startSyncing()
        progressChangeListener()
        setOnBackPress()
        setConnectionObservable()
    }

    private fun initViews(){
        binding.apply {
            txtProgress.visibility = View.VISIBLE
            ivDone.visibility = View.INVISIBLE
            txtProgress.text = "0%"
            progressWheel.setProgress(0)
            txtDownloadingFirmware.text = getString(R.string.preset_sync_routine_title)
            txtDownloadingDesc1.text = getString(R.string.fragment_firmware_update_device_is_updating)
        }
    }

    private fun progressChangeListener() {
        binding.progressWheel.setPercentageChangeListener {
            // The listener can fire from a running animation after the fragment detaches; without
            // this check requireActivity would throw.
            if(isAdded) {
                binding.txtProgress.text =
                    requireActivity().getString(R.string.progress_update, it.toInt())
                // Above 99 percent, the percentage text fades out over 400 ms and the done icon
                // then fades in over 400 ms.
                if (it > 99) {
                    val alphaAnimator = binding.txtProgress.animate()
                        .alpha(0f)
                        .setDuration(400)

                    alphaAnimator.withEndAction {
                        binding.ivDone.alpha = 0f
                        binding.ivDone.visibility = View.VISIBLE
                        binding.ivDone.animate()
                            .alpha(1f)
                            .setDuration(400)
                            .start()
                    }.start()
                }
            }
        }
    }

    /**
     * The default duration of 1000 ms animates the wheel, while a duration of 0 makes it jump to
     * the value.
     */
    private fun updateProgress(progress: Int, animationDuration:Long = 1000) {
        "setting progress $progress".debugLog()
        binding.progressWheel.setProgress(progress, animationDuration)
    }

    private fun startSyncing(){
        connectToDevice{
           getImageBitmapsAndStartSync()
        }
    }

    private fun connectToDevice(onSuccess:()->Unit){
        try {
            defaultDevice?.let {
                // The loading message appears only when the device is not already reported as
                // connected.
                if(viewModel.getDeviceConnectionObserver().value !is BleResult.Success) {
                    showLoading(getString(R.string.pre_routine_connecting_device_msg))
                }
                // Success hides the loading message and continues the flow; Error routes to the
                // shared disconnect dialog.
                viewModel.connectToDevice(it).observeWithFragmentViewLifecycle(this) { result->
                    if (result is BleResult.Success){
                        hideLoading()
                        onSuccess()
                    }else if (result is BleResult.Error){
                        hideLoading()
                        handleBleError()
                    }
                }
            }
        } catch (e:Exception){
            CrashReporter.notify(e)
        }
    }

    private fun getImageBitmapsAndStartSync() {
        lifecycleScope.launch {
            // The bitmaps are fetched one after another off the main thread, and await makes the
            // sync wait for all four. A card with no preset or no image URL is skipped without
            // clearing allowStartSync.
            async(Dispatchers.IO) {
                if (customPresetList[0].theragunCardPreset?.deviceImageUrl != null) {
                    customPresetList[0].theragunCardPreset?.deviceImageUrl?.let {
                        customPresetList[0].theragunCardPreset?.deviceBitmapImage = getBitmap(this@SyncGen5PresetFragment, it)
                    }
                }
                if (customPresetList[1].theragunCardPreset?.deviceImageUrl != null) {
                    customPresetList[1].theragunCardPreset?.deviceImageUrl?.let {
                        customPresetList[1].theragunCardPreset?.deviceBitmapImage = getBitmap(this@SyncGen5PresetFragment, it)
                    }
                }
                if (customPresetList[2].theragunCardPreset?.deviceImageUrl != null) {
                    customPresetList[2].theragunCardPreset?.deviceImageUrl?.let {
                        customPresetList[2].theragunCardPreset?.deviceBitmapImage = getBitmap(this@SyncGen5PresetFragment, it)
                    }
                }
                if (customPresetList[3].theragunCardPreset?.deviceImageUrl != null) {
                    customPresetList[3].theragunCardPreset?.deviceImageUrl?.let {
                        customPresetList[3].theragunCardPreset?.deviceBitmapImage = getBitmap(this@SyncGen5PresetFragment, it)
                    }
                }
            }.await()

            // If any of the four fetches returned null, the image-failure dialog appears instead
            // of the sync.
            if (allowStartSync) {
                startSync()
            } else {
                handleImageFailError()
            }
        }

    }

    /**
     * A null bitmap is still assigned to the card; the failure is recorded only through
     * allowStartSync.
     */
    private fun getBitmap(frg: Fragment, url: String): Bitmap? {
        val bitmap = PresetDeviceAssetsUtils.getGlideBitmap(frg, url.validUrl)
        if (bitmap == null) {
            allowStartSync = false
        }
        return bitmap
    }

    private fun setOnBackPress(){
        try {
            // The callback is bound to the view lifecycle, so back presses are swallowed only
            // while this view exists.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back is blocked while presets are syncing
                }
            })
        } catch (e:Exception){
            CrashReporter.notify(e)
        }
    }

    /**
     * Resets the wheel and text before sending the current preset. Because syncPresetIndex is not
     * reset here, a retry resumes at the preset that was in progress.
     */
    private fun startSync(){
        binding.txtProgress.visibility = View.VISIBLE
        binding.ivDone.visibility = View.INVISIBLE
        binding.txtProgress.text = "0%"
        binding.progressWheel.setProgress(0)

        requestSavePresetOnDevice(customPresetList[syncPresetIndex - 1], syncPresetIndex)
    }

    private fun requestSavePresetOnDevice(libraryCard: LibraryCard, presetIndex:Int) {
        viewModel.requestSavePresetOnDevice(libraryCard, presetIndex).observe(viewLifecycleOwner){ result->
            if(result is BleResult.Success){
                // The one-second delay separates the accepted save request from the first packet
                // write.
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(1000)
                    savePresetOnDevice()
                }
            }else if (result is BleResult.Error){
                handleBleError()
            }
        }
    }

    private fun savePresetOnDevice() {
        viewModel.savePresetOnDevice().observe(viewLifecycleOwner){ result->
            if (result is BleResult.Success){
                // The packet counters are shared statics. When the current packet number equals
                // the total, this preset is complete and control passes to checkForLastPacket.
                // Otherwise the counter advances, the next packet is requested, and progress is
                // recomputed from the new count.
                if (DeviceCustomPresetAction.curPkgNum == DeviceCustomPresetAction.totalPkgNum){
                    checkForLastPacket()
                }else{
                    DeviceCustomPresetAction.curPkgNum++
                    savePresetOnDevice()

                    updateProgress()
                }
            }else if (result is BleResult.Error){
                handleBleError()
            }
        }
    }

    private fun updateProgress(){
        // Overall percentage across all four presets, using integer division. Example: curPkgNum
        // 3, totalPkgNum 10, pkgSize 20, a 200-byte buffer, second preset. Then (3 + 10 × 1) × 20
        // × 100 / (200 × 4) = 26000 / 800 = 32. With no buffer, the divisor falls back to 1 × 4.
        val currentProgress = ((DeviceCustomPresetAction.curPkgNum + (DeviceCustomPresetAction.totalPkgNum * (syncPresetIndex-1))) * DeviceCustomPresetAction.pkgSize) * 100 / ((DeviceCustomPresetAction.presetDataBuf?.size ?: 1) * SYNC_PRESET_LENGTH)
        // Redraws only when the whole-number percentage changes, so most packets do not restart
        // the wheel animation.
        if (previousProgress != currentProgress){
            previousProgress = currentProgress
            updateProgress(currentProgress)
        }
    }

    private fun checkForLastPacket(){
        // After the fourth preset, progress is forced to 100 and the server call runs. Earlier
        // presets advance the index and send the next card.
        if (syncPresetIndex == SYNC_PRESET_LENGTH) {
            updateProgress(100)
            updatePresetsOnServer({
                navigateToNextScreen()
            }, customPresetList.toMutableSet())
        } else {
            syncPresetIndex++
            requestSavePresetOnDevice(customPresetList[syncPresetIndex - 1], syncPresetIndex)
        }
    }

    private fun updatePresetsOnServer(onSuccessListener:()->Unit, list: MutableSet<LibraryCard>){
        // Converting to a set drops equal cards, so duplicate presets send one id.
        val ids = list.map { libraryCard -> libraryCard.gen5ProPresetId }
        // Only Success and Error are acted on; any other response state is ignored.
        viewModel.syncPresetsToServer(args.selectedDevice, ResFSeriesPresets(ids)).observe(this) { response ->
            when (response) {
                is ApiResponse.Success -> {
                    onSuccessListener.invoke()
                }
                is ApiResponse.Error -> {
                    onApiFailError()
                }
                else -> {}
            }
        }
    }

    private fun onApiFailError(){
        // Checking isAlertShowing keeps several failures, such as a save error and a
        // connection-state error, from stacking dialogs.
        if (!AlertView.isAlertShowing) {
            // Retry reruns the whole flow from the connection step; discard leaves the screen.
            alertDialog = AlertView(requireActivity()).showAlertNew(
                getString(R.string.preset_sync_routine_error_sub_title),
                getString(R.string.preset_sync_routine_error_title),
                getString(R.string.preset_sync_error_action),
                { restartSync() },
                getString(R.string.attachments_save_discard),
                { findNavController().navigateUp() })
        }
    }

    private fun handleBleError(){
        if (!AlertView.isAlertShowing) {
            // Snaps the wheel to 0 with no animation before asking the user to retry.
            updateProgress(0, 0)
            alertDialog =
                ConfirmationAlertDialog(requireActivity())
                    .showConfirmationAlertDialogWithIcon(
                        getString(R.string.alert_device_disconnected_subtitle),
                        getString(R.string.routine_player_error_device_disconnected_title),
                        getString(R.string.retry),
                        {
                            restartSync()
                        },
                        getString(R.string.dialog_cancel_btn), {
                            findNavController().navigateUp()
                        },
                        R.drawable.img_bluetooth, false
                    )
        }
    }

    /**
     * Shown when a device image could not be fetched. Retry resets allowStartSync and fetches
     * every image again.
     */
    private fun handleImageFailError() {
        if (!AlertView.isAlertShowing) {
            alertDialog =
                ConfirmationAlertDialog(requireActivity())
                    .showConfirmationAlertDialog(
                        getString(R.string.alert_image_fail_error_subtitle),
                        getString(R.string.alert_image_fail_error_title),
                        getString(R.string.alert_image_fail_error_retry_sync),
                        {
                            restartSync()
                        },
                        getString(R.string.dialog_cancel_btn), {
                            findNavController().navigateUp()
                        },
                        R.drawable.ic_content_loading_error_sign, false
                    )
        }
    }

    private fun restartSync(){
        // Restores the percentage text that the listener faded out above 99 percent.
        binding.txtProgress.animate().alpha(1f)
        binding.ivDone.visibility = View.GONE
        updateProgress(0, 0)

        // Must be reset before startSyncing, or a previous image failure would block the new
        // attempt.
        allowStartSync = true
        startSyncing()
    }

    private fun navigateToNextScreen() {
        lifecycleScope.launch {
            delay(1000)
            // Waits until the fragment is resumed before navigating, after the one-second pause
            // that lets the full wheel be seen.
            whenResumed {
                updateProgress()
                defaultDevice?.let {
                    findNavController().navigate(
                        SyncGen5PresetFragmentDirections.actionToSyncProSensePresetCompleteFragment(it, args.navigationFrom),
                        getNavOption().build()
                    )
                }
            }
        }
    }

    private fun getNavOption(): NavOptions.Builder {
        val navOptions = NavOptions.Builder().setEnterAnim(R.anim.search_fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.search_fade_in)
            .setPopExitAnim(R.anim.search_fade_out)

        // Pop back to the screen the sync was started from
        return when (args.navigationFrom) {
            SyncProSensePresetFragment.NAVIGATION_FLOW_LANGUAGE_CHANGE -> navOptions.setPopUpTo(R.id.editDeviceFragment, false)
            SyncProSensePresetFragment.NAVIGATION_FLOW_EDIT_DEVICE_EDIT_PRESET -> navOptions.setPopUpTo(R.id.editDeviceFragment, false)
            SyncProSensePresetFragment.NAVIGATION_FLOW_DEVICE_MANAGER_EDIT_PRESET -> navOptions.setPopUpTo(R.id.deviceManagerFragment, false)
            SyncProSensePresetFragment.NAVIGATION_FLOW_SAVED_ROUTINE_EDIT_PRESET -> navOptions.setPopUpTo(R.id.savedFragment, false)
            else -> navOptions.setPopUpTo(R.id.syncPresetFragment, true)
        }
    }

    /**
     * A connection-state error at any point during the sync shows the same disconnect dialog as a
     * failed write.
     */
    private fun setConnectionObservable() {
        viewModel.getConnectionStateObservable().observeWithFragmentViewLifecycle(this) { result ->
            if (result is BleResult.Error) {
                handleBleError()
            }
        }
    }

    companion object {
        /**
         * The number of presets written per run, which is also the preset multiplier in the
         * progress denominator.
         */
        const val SYNC_PRESET_LENGTH = 4
    }
}
