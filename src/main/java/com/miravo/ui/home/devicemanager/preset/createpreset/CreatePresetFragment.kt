/*
 * Edits a preset (its type, duration, speed and name) and writes it to the selected device, then
 * to the local database. The preset from the navigation arguments is copied into `preset`, and the
 * spinner, the two option grids and the name field all write into that copy. Saving goes through
 * validation, then connection, then the device write, then the database save, and finally returns
 * a result to the previous screen. Preview runs two main-thread `Handler` loops, one resending the
 * preview command and one polling device status; `isPreviewRunning` gates both. `stopPreview` ends
 * both loops, restores the buttons and sends speed 0; `onPause` also disconnects.
 */
package com.miravo.ui.home.devicemanager.preset.createpreset

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunWaveDeviceState
import com.miravo.R
import com.miravo.databinding.FragmentPresetCreateBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.consts.SupportedPresets
import com.miravo.datarepo.db.table.PresetEntity
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.devicemanager.preset.createpreset.adapter.PresetOptionListAdapter
import com.miravo.utils.debugLog
import com.miravo.utils.hasContent
import com.miravo.utils.setDrawableTint
import com.miravo.utils.setNavigationResult
import com.miravo.widget.CustomSnackBar
import com.miravo.widget.common.CommonSpinnerAdapter

class CreatePresetFragment : BaseFragment() {
    internal lateinit var views: FragmentPresetCreateBinding
    internal lateinit var viewModel: CreatePresetVM

    /**
     * Set true only after the first successful preview command. Both handler loops and both
     * observers read it, so clearing it makes any callback already queued do nothing.
     */
    private var isPreviewRunning: Boolean = false
    /**
     * Runs on the main looper, so the runnables can touch views directly. `removeCallbacks` only
     * matches the exact runnable instance, which is why each runnable is kept in a field.
     */
    private var presetPreviewHandler = Handler(Looper.getMainLooper())
    /**
     * An empty placeholder, so `removeCallbacks` has an instance to remove before any preview has
     * started.
     */
    private var presetPreviewRunnable: Runnable = Runnable {}
    private var deviceStateHandler = Handler(Looper.getMainLooper())
    private var deviceStateRunnable: Runnable = Runnable {}

    /**
     * The working copy that every control writes into. It is replaced with a copy of the argument
     * preset in `onViewCreated`.
     */
    internal var preset: PresetEntity = PresetEntity()

    // Navigation Args
    private val args: CreatePresetFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Passing `this` scopes the view model to this fragment.
        viewModel = ViewModelProvider(this)[CreatePresetVM::class.java]
        views = FragmentPresetCreateBinding.inflate(inflater)

        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before `initPresetOptionsList`, which seeds the spinner and grids from
        // it. Working on a copy leaves `args.presetData` untouched; `setUpViews` still reads its
        // id.
        preset = args.presetData.copy()

        setUpViews()
        initPresetOptionsList()
        setListeners()
        setObservers()
    }

    private fun setObservers() {
        // Listen a event whenever device is connected or disconnected
        viewModel.deviceConnectionObserver.observe(viewLifecycleOwner) { result ->
            when (result) {
                is BleResult.Error -> {
                    // Connection errors are acted on only while previewing; outside preview this
                    // observer ignores them.
                    if (isPreviewRunning) {
                        // If True means device is disconnected
                        stopPreview {}
                        showMessage(
                            true,
                            getString(R.string.firmware_upgrade_error_device_connection)
                        )
                    }
                }

                else -> {
                    // Handle different states (Success, Loading) if needed
                }
            }
        }

        viewModel.deviceStateObservable.observe(viewLifecycleOwner) { result ->
            when (result) {
                is BleResult.Success -> {
                    // A null state is skipped by the `let` below.
                    val deviceState = result.data as TheragunWaveDeviceState?
                    deviceState?.let {
                        // Any `deviceRunning` value other than 1 counts as stopped. For example, a
                        // poll returning 0 ends the preview and reverts the buttons.
                        if (isPreviewRunning && deviceState.deviceRunning != 1) {
                            // means device is stopped, stop preview
                            stopPreview {}
                        }
                    }
                }

                else -> {
                    "Loading".debugLog()
                }
            }
        }
    }

    private fun setUpViews() {
        // A non-empty id means an existing preset is being edited.
        if (args.presetData.id.isNotEmpty()) {
            views.lblTitle.text = getString(R.string.device_preset_edit_recovery)
            AnalyticsLogger.logScreenEvent("Edit Preset") // Event
        } else {
            AnalyticsLogger.logScreenEvent("Create Preset") // Event
        }
    }

    private fun setListeners() {
        views.apply {
            ivBack.setOnClickListener {
                navigateBack()
            }

            btnSavePreset.setOnClickListener {
                analyticsButtonEvent("Save Preset") // Event

                // Order of the save path: validate the name, connect, write to the device, and
                // only on device success save to the database.
                if (isInputsValid()) {
                    connectToDevice {
                        showLoading()
                        viewModel.savePresetOnDevice(preset).observe(viewLifecycleOwner) { result ->
                            if (result is BleResult.Success) {
                                // Save Preset name
                                preset.presetName = etPresetName.text
                                // The database save navigates back itself on success, so nothing
                                // else happens here.
                                savePresetInDB(preset)
                            } else {
                                showMessage(
                                    true, getString(R.string.device_ble_command_fail_error)
                                )
                            }

                            // Runs for every emission, whether success or not.
                            hideLoading()
                        }
                    }
                }
            }

            btnPreviewPreset.setOnClickListener {
                analyticsButtonEvent("Preview Preset") // Event

                // The same button toggles between starting and stopping preview.
                if (isPreviewRunning) {
                    stopPreview {}
                } else {
                    etPresetName.clearFocus()
                    connectToDevice {
                        startPresetPreview()
                    }
                }
            }

            imgPresetTypeInfo.setOnClickListener {
                AnalyticsLogger.logButtonTapEvent("Preset Type Info") // Event
                val directions = CreatePresetFragmentDirections.actionToPresetInfoFragment()
                findNavController().navigate(directions)
            }

            // Returning true consumes every touch. While preview is running the overlay is
            // visible, so the controls under it cannot be changed.
            disableOverlay.setOnTouchListener { _, _ ->
                true
            }
        }
    }

    private fun analyticsButtonEvent(buttonName: String) {
        // For example, a duration of 5 is logged as "5" followed by the time-format label; an
        // empty name is logged as "None".
        AnalyticsLogger.logButtonTapEvent(buttonName, bundleOf(
            "Time" to preset.duration.toString() + " " + getString(R.string.device_preset_time_format_lbl),
            "Speed" to preset.speed.toString(),
            "PresetName" to if (views.etPresetName.text.hasContent()) views.etPresetName.text else "None",
            "PresetType" to preset.presetType,
            "SlotNumber" to preset.presetSlotNumber.toString()
        ))
    }

    private fun isInputsValid(): Boolean {
        // An empty name is rejected: the field is scrolled into view, focused and flagged.
        if (!views.etPresetName.text.hasContent()) {
            val errorMessage =
                requireContext().getString(R.string.device_preset_error_name_require)
            showMessage(true, errorMessage)
            views.nestedScroll.smoothScrollTo(0, views.etPresetName.bottom)
            views.etPresetName.requestInputFocus()
            views.etPresetName.setError(" ")
            return false
        }

        // Names longer than 14 characters are rejected; exactly 14 passes.
        if (views.etPresetName.text.length > 14) {
            val errorMessage =
                requireContext().getString(R.string.device_preset_error_name_long)
            showMessage(true, errorMessage)
            views.nestedScroll.smoothScrollTo(0, views.etPresetName.bottom)
            views.etPresetName.requestInputFocus()
            views.etPresetName.setError(" ")
            return false
        }

        return true
    }

    /**
     * Starts or stops the status poll according to `isPreviewRunning`, so it must be called after
     * the flag changes. The first poll comes 500 ms after start, then one every 1000 ms.
     */
    private fun resetDeviceStateTask() {
        if (isPreviewRunning) {
            deviceStateHandler.removeCallbacks(deviceStateRunnable)

            // The body reads the field, which by then holds this same runnable, so it reposts
            // itself. The flag check means clearing `isPreviewRunning` also ends the loop.
            deviceStateRunnable = Runnable { // Define a runnable that reschedules itself
                if (isPreviewRunning) {
                    viewModel.getDeviceStatus()
                    deviceStateHandler.postDelayed(
                        deviceStateRunnable,
                        1000L
                    ) // Reschedule after specified time
                }
            }

            deviceStateHandler.postDelayed(
                deviceStateRunnable, 500L
            ) // Schedule the initial run after specified time
        } else {
            deviceStateHandler.removeCallbacks(deviceStateRunnable)
        }
    }

    /**
     * The first run comes 1000 ms after the call. While the flag is false it reschedules after
     * 2000 ms, retrying until a command succeeds; after that it repeats every `preset.duration`
     * seconds.
     */
    internal fun startPresetPreview() {
        showLoading()

        // Deleting previous handler task
        presetPreviewHandler.removeCallbacks(presetPreviewRunnable)

        presetPreviewRunnable = Runnable {
            // For example, a duration of 10 gives 10000 ms. The next run is posted before the
            // command is sent, so the interval does not wait for the result.
            val duration = if (isPreviewRunning) preset.duration * 1000L else 2000L
            presetPreviewHandler.postDelayed(presetPreviewRunnable, duration)
            sendPreviewPresetCommand()
        }

        presetPreviewHandler.postDelayed(
            presetPreviewRunnable,
            1000L
        )
    }

    private fun sendPreviewPresetCommand() {
        // The duration is sent as 0, and the current flag is passed so first and repeat commands
        // can be told apart.
        viewModel.previewPresetOnDevice(
            preset.copy(duration = 0), isPreviewRunning
        ).observe(viewLifecycleOwner) { result ->
            val isSuccess = result is BleResult.Success
            when {
                isSuccess -> {
                    // The UI switches to stop-preview mode only on the first success; repeat
                    // successes change nothing.
                    if (!isPreviewRunning) {
                        isPreviewRunning = true
                        resetDeviceStateTask()

                        // Transitions to Stop Preview Mode
                        TransitionManager.beginDelayedTransition(
                            views.containerView as ViewGroup, ChangeBounds()
                        )
                        views.btnPreviewPreset.text =
                            getString(R.string.device_preset_btn_stop_preview)
                        views.btnSavePreset.visibility = View.GONE
                        views.disableOverlay.visibility = View.VISIBLE
                        views.btnPreviewPreset.setTextColor(
                            requireActivity().getColor(R.color.white)
                        )
                        views.btnPreviewPreset.background.setDrawableTint(
                            requireContext(), R.color.accent_black
                        )
                    }
                }

                // A `Loading` result matches neither branch, but `hideLoading` below still runs
                // for it.
                result is BleResult.Error -> {
                    // If True means device is disconnected
                    showMessage(true, getString(R.string.error_connecting_to_device))
                    stopPreview {}
                }
            }

            hideLoading()
        }
    }

    /**
     * Leaving the screen always ends preview and drops the connection.
     */
    override fun onPause() {
        super.onPause()
        stopPreview {}
        viewModel.disconnectDevice()
    }

    private fun navigateBack() {
        stopPreview {}
        findNavController().navigateUp()
    }

    /**
     * Clears the flag first so `resetDeviceStateTask` takes its cancel branch and queued runnables
     * do nothing. It always sends speed 0, even if no preview was running, and calls `onSuccess`
     * only on `Success`.
     */
    private fun stopPreview(onSuccess: () -> Unit) {
        isPreviewRunning = false
        resetDeviceStateTask()

        // The transition begins before the view changes so those changes are animated.
        TransitionManager.beginDelayedTransition(views.containerView as ViewGroup)
        presetPreviewHandler.removeCallbacks(presetPreviewRunnable)
        views.btnSavePreset.visibility = View.VISIBLE
        views.disableOverlay.visibility = View.GONE
        views.btnPreviewPreset.text = getString(R.string.device_preset_btn_preview)
        views.btnPreviewPreset.setTextColor(requireActivity().getColor(R.color.text_primary))
        views.btnPreviewPreset.background.setDrawableTint(
            requireContext(), R.color.surface_primary
        )

        viewModel.setDeviceSpeed(0).observe(viewLifecycleOwner) { result ->
            if (result is BleResult.Success) {
                onSuccess()
            } else if (result is BleResult.Loading) {
                "Loading speed setting".debugLog()
            } else if (result is BleResult.Error) {
                // handle error if needed
            }
        }
    }

    /**
     * Shows a connecting message, hides it on the first emission, and runs `onSuccess` only on
     * `Success`; any other result shows the connection error.
     */
    private fun connectToDevice(onSuccess: () -> Unit) {
        showLoading(getString(R.string.pre_routine_connecting_device_msg))

        viewModel.connectToDevice(args.selectedDevice).observe(viewLifecycleOwner) { connectRes ->
            hideLoading()

            if (connectRes is BleResult.Success) {
                onSuccess()
            } else {
                showMessage(
                    true, getString(R.string.firmware_upgrade_error_device_connection)
                )
            }
        }
    }

    internal fun savePresetInDB(preset: PresetEntity) {
        viewModel.savePresetInDB(preset).observe(viewLifecycleOwner) { result ->
            when (result) {
                is LiveDataResult.Success -> {
                    // Passes the result message back under `BUNDLE_PRESET_RESULT`, keyed by
                    // `PRESET_RESULT`, before leaving the screen.
                    setNavigationResult(
                        bundleOf(
                            BUNDLE_PRESET_RESULT to result.message.toString()
                        ), PRESET_RESULT
                    )

                    navigateBack()
                }

                else -> {
                    showMessage(
                        true, getString(R.string.device_ble_command_fail_error)
                    )
                }
            }
        }
    }

    internal fun showMessage(isError: Boolean, message: String) {
        val customSnackBar = CustomSnackBar.showSnackBar(
            message, isError, requireActivity(), 5000, view
        )
        customSnackBar.show(requireActivity())
    }

    private fun initPresetOptionsList() {
        // The list has the preset's current type flagged as selected.
        val presetTypeList = SupportedPresets.getPresetTypeList(preset.presetType)

        views.spPresetType.apply {
            adapter = CommonSpinnerAdapter(
                requireContext(),
                R.layout.item_dropdown_selection,
                R.id.lblTitle,
                presetTypeList.map { it.title },
                views.spPresetType
            )

            // Needs at least one entry flagged as selected; otherwise `first` throws
            // `NoSuchElementException`.
            val defaultPosition = presetTypeList.indexOf(presetTypeList.first { it.isSelected })
            setSelection(defaultPosition, false)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    // Changing the type resets the duration to that type's default, the speed to
                    // 2400 and the name to the type title, then stores the new type id.
                    val presetItem = presetTypeList[position]
                    val presetListAdapter = (views.rvPresetTime.adapter as PresetOptionListAdapter)
                    val defaultPresetTypeDuration = SupportedPresets
                        .getDefaultPresetTypeDuration(presetItem.id)

                    presetListAdapter.apply {
                        resetAnimation()
                        setList(
                            SupportedPresets.getPresetTimeList(
                                presetItem.id, defaultPresetTypeDuration
                            )
                        )
                        // The default duration arrives as a string and is stored as an int.
                        preset.duration = defaultPresetTypeDuration.toInt()
                    }

                    (views.rvPresetSpeed.adapter as PresetOptionListAdapter).setItemSelected(
                        "2400"
                    )
                    // The same literal as the grid selection above, which keeps the grid and
                    // `preset.speed` in step.
                    preset.speed = "2400".toInt()

                    views.etPresetName.clearFocus()
                    // Clears the error flag that validation may have set.
                    views.etPresetName.setError("")
                    // This overwrites any name the user typed.
                    views.etPresetName.text = presetItem.title
                    preset.presetType = presetItem.id
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Do nothing for now
                }
            }
        }

        views.rvPresetTime.apply {
            val rvObj = this
            // A four-column grid; a tap stores the item id as the duration, so ids must be numeric
            // strings or `toInt` throws.
            val presetListAdapter = PresetOptionListAdapter(requireContext(), PresetOptionListAdapter.LIST_TYPE_PRESET_TIME)
            presetListAdapter.setList(
                SupportedPresets.getPresetTimeList(
                    preset.presetType, preset.duration.toString()
                )
            )

            adapter = presetListAdapter
            layoutManager = GridLayoutManager(rvObj.context, 4)

            presetListAdapter.setOnClickListener { item ->
                preset.duration = item.id.toInt()
            }
        }

        views.rvPresetSpeed.apply {
            val rvObj = this
            val presetListAdapter = PresetOptionListAdapter(requireContext(), PresetOptionListAdapter.LIST_TYPE_PRESET_SPEED)
            // Seeded with the current speed as a string so it starts preselected. The grid has
            // three columns, and a tap stores the item id as the speed.
            presetListAdapter.setList(SupportedPresets.getPresetSpeedList(preset.speed.toString()))
            adapter = presetListAdapter
            layoutManager = GridLayoutManager(rvObj.context, 3)

            presetListAdapter.setOnClickListener { item ->
                preset.speed = item.id.toInt()
            }
        }

        // A preset with no name takes the selected type's title as its default name.
        if (preset.presetName.isEmpty()) {
            views.etPresetName.text = views.spPresetType.selectedItem.toString()
        } else {
            views.etPresetName.text = preset.presetName
        }
    }

    companion object {
        /**
         * Key of the navigation result read by the previous screen; `BUNDLE_PRESET_RESULT` names
         * the message inside it.
         */
        const val PRESET_RESULT = "preset_result"
        const val BUNDLE_PRESET_RESULT = "preset_result_msg"
    }
}
