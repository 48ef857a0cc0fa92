/*
 * Syncs preset routine cards, and when needed the device language, to a connected device and then
 * to the server, while a progress wheel shows how far the sync has got. onViewCreated picks the
 * target language and starts the chain: connect, start a simulated progress ticker, stop the
 * device, then either send the given cards as they are or reload the library, fetch translated
 * cards and send them with the new locale. Each step observes a LiveData from SyncProSensePresetVM
 * and calls the next step from its success branch. Bluetooth failures lead to handleBleError and
 * server failures to onApiFailError; both cancel the ticker and offer restartSync, which reruns
 * the whole chain. On success navigateToNextScreen moves to the completion screen, and the back
 * stack it pops depends on navigationFrom.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.syncpreset

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixreno.actions.device.theragunf.model.TheragunFControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.FirmwareProgress
import com.miravo.R
import com.miravo.databinding.FragmentPresetSyncBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.CrashReporter
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.theragunwave.routines.custompreset.model.ResFSeriesPresets
import com.miravo.utils.debugLog
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.safeLaunch
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Reads selectedDevice, selectedLanguage, libraryCardList and navigationFrom from its navigation
 * arguments. Those arguments decide which sync path runs and where the user lands afterwards.
 */
class SyncProSensePresetFragment : BaseFragment() {

    private lateinit var viewModel: SyncProSensePresetVM
    private lateinit var binding: FragmentPresetSyncBinding
    /**
     * Holds the same object as args.selectedDevice, copied in onCreateView. Locale changes made
     * through args therefore show here too.
     */
    private var defaultDevice: DeviceDetails? = null
    private var languageToSyncPreset:String = ""
    private val args: SyncProSensePresetFragmentArgs by navArgs()

    /**
     * Simulated progress ticker started after connecting. syncPresets and both error handlers
     * cancel it, so it stops writing to the wheel once real progress or an error arrives.
     */
    private var job: Job? = null
    /**
     * The exact number of translated cards required before a language sync goes ahead. For
     * example, 4 returned cards would lead to onPresetCountError rather than a sync.
     */
    private var maxPreset = 5

    /**
     * Values of args.navigationFrom. They choose the screen title, the popUpTo target after
     * success, and where the preset-count dialog returns to.
     */
    companion object {
        const val NAVIGATION_FLOW_LANGUAGE_CHANGE = 0
        const val NAVIGATION_FLOW_EDIT_DEVICE_EDIT_PRESET = 1
        const val NAVIGATION_FLOW_DEVICE_MANAGER_EDIT_PRESET = 2
        const val NAVIGATION_FLOW_SAVED_ROUTINE_EDIT_PRESET = 3
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this)[SyncProSensePresetVM::class.java]
        defaultDevice = args.selectedDevice
        // The binding is kept across view recreation. If the old root is still attached to a
        // parent during a pending removal transition, endViewTransition finishes that transition
        // so the same root can be returned again.
        if (!::binding.isInitialized) {
            binding = FragmentPresetSyncBinding.inflate(inflater)
        } else {
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-empty selectedLanguage wins. An empty one falls back to the device's stored
        // locale. A null argument is not equal to "", so it yields "" rather than the device
        // locale.
        languageToSyncPreset = if(args.selectedLanguage!=""){
            args.selectedLanguage ?: ""
        } else{
            defaultDevice?.details?.locale ?: ""
        }
        // initViews resets the wheel and texts before the sync chain starts writing progress to
        // them.
        initViews()
        startSyncing()
        setOnBackPress()
        progressChangeListener()
    }


    private fun startSyncing() {
        connectToDevice {
            job = safeLaunch(
                lifecycleScope, Dispatchers.Main
            ) {
                // Moves the wheel through 1% to 10%, one step every 500 ms, for up to 5 seconds.
                // This shows activity while the device stops and data loads, until syncPresets
                // cancels it.
                repeat(10) {
                    delay(500)
                    updateProgress(it + 1)
                }
            }
            // The device must confirm it has stopped before any presets are sent. If device
            // details are null, nothing further happens.
            stopDevice {
                defaultDevice?.details?.let { device ->
                    if (languageToSyncPreset == device.locale &&
                        languageToSyncPreset == LocaleManager.getCurrentLocale().cmsLanguageCode) {
                        syncPresets(
                            args.libraryCardList.toMutableSet()
                        ) {
                            navigateToNextScreen()
                        }
                    } else {
                        // Otherwise the library is reloaded first, forced only when
                        // isLibraryForceUpdateRequire allows it. Translated cards are then fetched
                        // for the target language and this device's id.
                        getAllLibrary(
                            isLibraryForceUpdateRequire(defaultDevice)
                        ){
                            if(it){
                                getTranslatedPresetRoutine(
                                    args.navigationFrom == NAVIGATION_FLOW_LANGUAGE_CHANGE,
                                    languageToSyncPreset,
                                    device.id
                                ) {
                                    // A translated set of the wrong size is not sent at all. Only
                                    // an exact count match continues to the combined preset and
                                    // locale sync.
                                    if(maxPreset == it.size){
                                        syncPresetsAndLanguage(it,
                                            languageToSyncPreset
                                        )
                                    }
                                    else{
                                        onPresetCountError()
                                    }
                                }
                            }else{
                                onApiFailError()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initViews() {
        binding.txtProgress.visibility = View.VISIBLE
        binding.ivDone.visibility = View.INVISIBLE
        binding.txtProgress.text = "0%"
        binding.progressWheel.setProgress(0)
        binding.txtDownloadingFirmware.text = if(args.navigationFrom == NAVIGATION_FLOW_LANGUAGE_CHANGE){
                getString(R.string.fs_update_language_title)
            } else{
                getString(R.string.preset_sync_routine_title)
            }
        binding.txtDownloadingDesc1.text = getString(R.string.fragment_firmware_update_device_is_updating)
    }

    private fun connectToDevice(onSuccess: () -> Unit) {
        try {
            // The connecting spinner appears only when the last connection result is not already a
            // success. Any result emitted afterwards hides it.
            if (viewModel.getDeviceConnectionObserver().value !is BleResult.Success) {
                showLoading(getString(R.string.pre_routine_connecting_device_msg))
            }
            viewModel.connectToDevice(viewModel.getLastKnownDefaultDevice()).observeWithFragmentViewLifecycle(this) { result ->
                hideLoading()
                // Loading and other states are ignored here, so only a Success continues the
                // chain.
                when (result) {
                    is BleResult.Success -> onSuccess()
                    is BleResult.Error -> handleBleError()
                    else -> Unit
                }
            }
        } catch (exception: Exception) {
            // An exception is reported and swallowed. The sync chain simply does not start.
            CrashReporter.notify(exception)
        }
    }

    /**
     * Order matters here: presets go to the device and the server first, then the locale is
     * written to the device, and only after that is it sent to the server. A device locale failure
     * opens the Bluetooth dialog, and a server failure opens the API error alert.
     */
    private fun syncPresetsAndLanguage(presets: Set<LibraryCard>, language: String) {
        syncPresets(presets) {
            viewModel.updateLocaleOnDevice(language)
                .observeWithFragmentViewLifecycle(this) { result ->
                    when (result) {
                        is BleResult.Success -> updateLocaleOnServer(language) {
                            if(it){
                                navigateToNextScreen()
                            }else{
                                onApiFailError()
                            }
                        }
                        is BleResult.Error -> handleBleError()
                        else -> Unit
                    }
                }
        }
    }

    private fun handleBleError() {
        // The ticker is cancelled and the wheel resets to 0 with no animation before the
        // disconnection dialog appears. Retry reruns the chain from connecting, and Cancel leaves
        // the screen. The last two arguments pass the Bluetooth icon and false.
        job?.cancel()
        updateProgress(0, 0)
        val errorDialog = ConfirmationAlertDialog(requireActivity())
        val message = getString(R.string.alert_device_disconnected_subtitle)
        errorDialog.showConfirmationAlertDialogWithIcon(
            msg = message,
            title = getString(R.string.routine_player_error_device_disconnected_title),
            positiveButton = getString(R.string.retry),
            positiveButtonListener = {
                restartSync()
            },
            negativeButton = getString(R.string.dialog_cancel_btn),
            negativeButtonListener = {
                findNavController().navigateUp()
            },
            R.drawable.img_bluetooth,
            false
        )
    }

    private fun restartSync() {
        // Undoes the finished state set by the percentage listener: the percentage text fades back
        // in and the done icon is hidden. The whole chain then reruns, including reconnecting and
        // stopping the device.
        binding.txtProgress.animate().alpha(1f)
        binding.ivDone.visibility = View.GONE
        updateProgress(0, 0)
        startSyncing()
    }


    private fun syncPresets(
        presets: Set<LibraryCard>,
        onSuccess: () -> Unit = {}
    ) {
        // Cancelling the ticker here stops it from overwriting the real device progress that
        // Loading results report below.
        job?.cancel()
        // On a SENSE device the Bluetooth icon is shown before the write. Other models continue
        // straight away.
        displayBleIconOnDevice(true) {
            viewModel.updatePresetsOnDevice(
                presets.toMutableList()
            ).observeWithFragmentViewLifecycle(this) { result ->
                when (result) {
                    is BleResult.Success -> {
                        // Presets are written to the server only after the device accepts them,
                        // and onSuccess runs after the server also succeeds.
                        updatePresetsOnServer(onSuccess, presets)
                    }
                    is BleResult.Error -> {
                        handleBleError()
                    }
                    is BleResult.Loading -> {
                        val progress: FirmwareProgress? = result.data
                        // A Loading result without progress data moves the wheel back to 0.
                        updateProgress(progress?.progress ?: 0)
                    }
                    else -> Unit
                }
            }
        }
    }


    private fun navigateToNextScreen() {
        // Waits one second before finishing. If the view has been destroyed in the meantime, it
        // does nothing.
        Handler(Looper.getMainLooper()).postDelayed({
            view ?: return@postDelayed
            displayBleIconOnDevice(false) {
                // Setting 100 pushes the wheel past 99%, which makes the percentage listener swap
                // the text for the done icon.
                updateProgress(100)
                defaultDevice?.let { device ->
                    findNavController().navigate(
                        SyncProSensePresetFragmentDirections.actionToSyncProSensePresetCompleteFragment(
                            device, args.navigationFrom
                        ),
                        navOption.build()
                    )
                }
            }
        }, 1000)
    }

    private fun updatePresetsOnServer(
        onSuccessListener: () -> Unit,
        libraryCardList: Set<LibraryCard>
    ) {
        // The server receives only the preset ids, converted to strings.
        val selectedPresets = libraryCardList.map { it.presetId.toString() }
        viewModel.syncPresetsToServer(
            args.selectedDevice,
            ResFSeriesPresets(selectedPresets)
        ).observe(this) { response ->
            hideLoading()
            when (response) {
                is ApiResponse.Success -> onSuccessListener()
                is ApiResponse.Error -> {
                    onApiFailError()
                }
                else -> {}
            }
        }
    }

    /**
     * Each read builds a new builder with the fade animations. popUpTo with inclusive false keeps
     * the named origin screen on the stack and removes everything above it.
     */
    private val navOption: NavOptions.Builder
        get() {
            val navBuiler = NavOptions.Builder()
                .setEnterAnim(R.anim.search_fade_in)
                .setExitAnim(R.anim.fade_out)
                .setPopEnterAnim(R.anim.search_fade_in)
                .setPopExitAnim(R.anim.search_fade_out)
            when (args.navigationFrom) {
                NAVIGATION_FLOW_LANGUAGE_CHANGE,
                NAVIGATION_FLOW_EDIT_DEVICE_EDIT_PRESET,
                -> {
                    navBuiler.setPopUpTo(R.id.editDeviceFragment, false)
                }
                NAVIGATION_FLOW_DEVICE_MANAGER_EDIT_PRESET -> {
                    navBuiler.setPopUpTo(R.id.deviceManagerFragment, false)
                }
                NAVIGATION_FLOW_SAVED_ROUTINE_EDIT_PRESET -> {
                    navBuiler.setPopUpTo(R.id.savedFragment, false)
                }
                else -> {
                    // For an unknown flow, this fragment itself is popped, so going back from the
                    // completion screen cannot return to the sync screen.
                    navBuiler.setPopUpTo(R.id.syncProSensePresetFragment, true)
                }
            }
            return navBuiler
        }


    /**
     * The default animation lasts one second. Error handling passes 0 so the wheel resets
     * instantly.
     */
    private fun updateProgress(progress: Int, animationDuration: Long = 1000) {
        debugLog("setting progress $progress")
        binding.progressWheel.setProgress(progress, animationDuration)
    }


    private fun progressChangeListener() {
        // Called as the wheel animates, and ignored once the fragment is detached. The text shows
        // the whole-number percentage. Above 99% the text fades out over 400 ms, then the done
        // icon fades in over 400 ms.
        binding.progressWheel.setPercentageChangeListener { percentage ->
            if (isAdded) {
                binding.txtProgress.text =
                    requireActivity().getString(R.string.progress_update, percentage.toInt())
                if (percentage > 99f) {
                    binding.txtProgress.animate()
                        .alpha(0f)
                        .setDuration(400)
                        .withEndAction {
                            binding.ivDone.alpha = 0f
                            binding.ivDone.visibility = View.VISIBLE
                            binding.ivDone.animate()
                                .alpha(1f)
                                .setDuration(400)
                                .start()
                        }
                        .start()
                }
            }
        }
    }


    private fun getTranslatedPresetRoutine(
        isLanguageChangeFlow: Boolean,
        localeCode: String,
        deviceModelId: String,
        onSuccess: (Set<LibraryCard>) -> Unit = {},
    ) {
        // Sends the original cards with the target locale, the device id and the language-change
        // flag. Only a success with non-null data reaches onSuccess.
        viewModel.getTranslatedPresetRoutine(
            localeCode,
            deviceModelId,
            isLanguageChangeFlow,
            args.libraryCardList
        ).observe(viewLifecycleOwner) { response ->
            when (response) {
                is ApiResponse.Success -> {
                    response.data?.let { presetCards ->
                        onSuccess(presetCards)
                    }
                }
                is ApiResponse.Error -> {
                    onApiFailError()
                }
                else -> {}
            }
        }
    }

    private fun updateLocaleOnServer(locale: String, onSuccess: (Boolean) -> Unit = {}) {
        // The locale is set on the device details before the request, so the request carries the
        // new locale. If the request fails, the previous locale is restored.
        val previousLocale = args.selectedDevice.details.locale
        // Because defaultDevice refers to the same object, its locale changes here as well.
        args.selectedDevice.details.locale = locale
        viewModel.updateLocaleOnServer(args.selectedDevice).observe(viewLifecycleOwner) { result ->
            when (result) {
                is LiveDataResult.Success -> onSuccess(true)
                is LiveDataResult.Error -> {
                    args.selectedDevice.details.locale = previousLocale
                    onSuccess(false)
                }
                else -> {}
            }
        }
    }

    private fun setOnBackPress() {
        // The callback is tied to the view lifecycle and enabled from the start. System back
        // therefore does nothing while this screen is showing.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back presses are ignored on this screen.
                }
            }
        )
    }

    private fun displayBleIconOnDevice(shouldShow: Boolean, onSuccess: () -> Unit) {
        // Only the model id "Theragun SENSE" gets the Bluetooth icon command. On any other model
        // onSuccess runs straight away.
        if (args.selectedDevice.details.deviceModelId == "Theragun SENSE") {
            viewModel.displayBLEIconOnDevice(shouldShow)
                .observe(viewLifecycleOwner) {
                    when (it) {
                        is BleResult.Success -> onSuccess()
                        is BleResult.Error -> handleBleError()
                        else -> {}
                    }
                }
        } else {
            onSuccess()
        }
    }

    private fun onApiFailError() {
        // Unlike handleBleError, the wheel is not reset here. Retry calls restartSync, which
        // resets the wheel, and Discard leaves the screen.
        job?.cancel()
        AlertView(requireActivity()).showAlertNew(
            msg = getString(R.string.preset_sync_routine_error_sub_title),
            title = getString(R.string.preset_sync_routine_error_title),
            positiveButton = getString(R.string.preset_sync_error_action),
            positiveButtonListener = { restartSync() },
            negativeButton = getString(R.string.attachments_save_discard),
            negativeButtonListener = { findNavController().navigateUp() },
        )
    }

    private fun onPresetCountError(){
        // The positive action sends the user back to edit routines. The language-change flow
        // returns to the edit-device screen, the three edit flows return to the preset editing
        // screen, and any other value just navigates up.
        job?.cancel()
        // show dialog
        ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialog(
            msg = getString(R.string.preset_sync_routine_not_avaialable_error_msg),
            title = getString(R.string.preset_sync_routine_not_avaialable_error_title),
            positiveButton = getString(R.string.device_manage_edit_routines),
            positiveButtonListener = {
                when (args.navigationFrom) {
                    NAVIGATION_FLOW_LANGUAGE_CHANGE -> {
                        findNavController().popBackStack(R.id.editDeviceFragment, false)
                    }

                    NAVIGATION_FLOW_EDIT_DEVICE_EDIT_PRESET,
                    NAVIGATION_FLOW_DEVICE_MANAGER_EDIT_PRESET,
                    NAVIGATION_FLOW_SAVED_ROUTINE_EDIT_PRESET -> {
                        findNavController().popBackStack(R.id.editPresetRoutineFragment, false)
                    }

                    else -> {
                        findNavController().navigateUp()
                    }
                }
            },
            negativeButton = getString(R.string.dialog_cancel_btn),
            negativeButtonListener = {
                findNavController().navigateUp()
            },
            imgRes = null,
            removeButtonNegativeBold = false
        )
    }

    /**
     * A forced library refresh needs the view model's approval and, when a device is known, a
     * device type of THERAGUN or ROLLER. With a null device the decision is left entirely to the
     * view model.
     */
    private fun isLibraryForceUpdateRequire(defaultDevice: DeviceDetails?): Boolean{
        if (defaultDevice == null) {
            return viewModel.isLibraryRefreshRequire(defaultDevice)
        }
        return (defaultDevice.toSupportedDevice().deviceType == SupportedDevices.DeviceType.THERAGUN ||
                defaultDevice.toSupportedDevice().deviceType == SupportedDevices.DeviceType.ROLLER) &&
                viewModel.isLibraryRefreshRequire(defaultDevice)
    }

    /**
     * Reports true only for a success with a non-empty libraryRowCard list. An empty list, null
     * data or an error reports false, and the caller then shows the API error alert.
     */
    private fun getAllLibrary(isForceUpdate:Boolean = false, onSuccess: (Boolean) -> Unit) {
        viewModel.getTheragunWaveLibrary(isForceUpdate).observe(viewLifecycleOwner) { response ->
            when (response) {
                is ApiResponse.Success -> {
                    if (response.data?.libraryRowCard.isNullOrEmpty()) {
                        onSuccess(false)
                    } else {
                        response.data?.let {
                            onSuccess(true)
                        }
                    }
                }

                is ApiResponse.Error -> {
                    onSuccess(false)
                }
                else -> {}
            }
        }
    }

    /**
     * Sends a DEVICE_RUNNING control with STOP status. Success runs the optional callback, and an
     * error opens the disconnection dialog.
     */
    private fun stopDevice(onSuccess: (() -> Unit)? = null) {
        viewModel.setTheragunFDeviceControl(
            TheragunFControlDetail(
                controlType = TheragunFControlDetail.ControlType.DEVICE_RUNNING,
                deviceRunningStatus = TheragunFControlDetail.DeviceRunningStatus.STOP
            )
        ).observeWithFragmentViewLifecycle(this) { result ->
            when (result) {
                is BleResult.Success -> onSuccess?.invoke()
                is BleResult.Error -> {
                    handleBleError()
                }
                else -> {}
            }
        }
    }

}
