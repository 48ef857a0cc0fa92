/*
 * Shows the user's custom presets as a draggable list so they can be reordered, then sends the new
 * order to the connected device. On creation the fragment makes sure the library and preset data
 * are loaded, fetching them if needed, and then fills the adapter from the navigation arguments.
 * Each finished drag compares the adapter's order with the first loaded order and with the synced
 * presets, and shows the sync button only when both differ. Syncing and back navigation share that
 * same check: back asks to save or discard, and sync picks a destination based on the device's
 * generation and locale.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.reorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.miravo.R
import com.miravo.databinding.FragmentReOrderPresetsBinding
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.LibraryCardList
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.localisation.LocaleManager
import com.miravo.manager.localisation.model.SupportedLanguage
import com.miravo.ui.home.theragunwave.routines.custompreset.editpresets.BasePresetsFragment
import com.miravo.widget.alerts.AlertView

class ReOrderPresetsFragment : BasePresetsFragment() {

    /**
     * Carries the preset cards to show and the origin screen, which is passed on to the sync
     * screen.
     */
    private val navArgs by navArgs<ReOrderPresetsFragmentArgs>()
    private lateinit var mPresetAdapter: ReorderPresetListAdapter
    private lateinit var binding: FragmentReOrderPresetsBinding
    private var defaultDevice: DeviceDetails? = null
    /**
     * Copy of the order the adapter was first filled with, used as the baseline for unsaved-change
     * checks.
     */
    private var customPresetList: List<LibraryCard> = ArrayList()
    enum class ScrollDirection {
        SCROLL_UP, SCROLL_DOWN, SCROLL_IDLE
    }

    /**
     * Set by each item swap and read by the touch listener to keep the outer scroll view moving
     * while dragging.
     */
    private var scrollDirection = ScrollDirection.SCROLL_IDLE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Reusing the existing binding keeps the same RecyclerView and adapter when the view is
        // recreated, so the user's current order survives.
        if (!this::binding.isInitialized) {
            binding = FragmentReOrderPresetsBinding.inflate(layoutInflater, container, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cached here for the sync flow, while navigation to the sync screen reads the device
        // again.
        defaultDevice = viewModel.getLastKnownDefaultDevice()
        initMyPresetAdapter()
        setUpListeners()
        initViews()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the bottom navigation stays hidden even after returning from
        // another screen.
        isShowBottomNavigation(false)
    }

    private fun initViews() {
        val libraryList = viewModel.getLibraryStoredList()
        // A null stored list counts as size 0, so the library is fetched from the network.
        if (libraryList?.size ?: 0 > 0) {
            populatePresetsRoutines()
        } else {
            // The fetch calls back into populatePresetsRoutines on success, so both paths end in
            // the same preset loading step.
            getAllLibrary()
        }


        // The back handler is registered here, so each run of initViews, including one from the
        // retry button, adds a callback.
        setOnBackPressHandler()
        updateSyncChangesState()
    }

    private fun populatePresetsRoutines() {

        val presetRoutines = viewModel.getFSeriesPresetsIds()
        // With no cached preset ids, the ids are fetched first, and getAllPresetRoutines runs only
        // after a successful response.
        if (presetRoutines?.size ?: 0 > 0) {
            getAllPresetRoutines()
        } else {
            getFSeriesPresetsApi()
        }
    }

    private fun getFSeriesPresetsApi() {
        showLoading()
        viewModel.getFSeriesPresetsIdsCMS().observe(viewLifecycleOwner) { apiResponse ->
            when (apiResponse) {
                is ApiResponse.Success -> {
                    hideLoading()
                    val presetRoutines = viewModel.getLibraryStoredList()
                    // A successful response still leads to the empty state if no library list is
                    // stored.
                    if (presetRoutines.isNullOrEmpty()) {
                        isEmptyRecyclerView()
                        return@observe
                    }

                    if (apiResponse.data != null) {
                        getAllPresetRoutines()
                    }
                }
                is ApiResponse.Error -> {
                    hideLoading()
                    // A 404 shows a generic localized message; any other error shows the message
                    // from the response.
                    if (apiResponse.apiErrorCode == 404) {
                        showSnackBarErrorMessage(getString(R.string.alert_api_error_error_occured))
                    } else {
                        showSnackBarErrorMessage(apiResponse.message)
                    }
                    // Clearing the adapter makes the check below always show the empty state with
                    // its retry button.
                    mPresetAdapter.clear()
                    isEmptyRecyclerView()
                }
                else -> {}
            }

        }
    }

    private fun getAllPresetRoutines() {
        val customPresetList = ArrayList<LibraryCard>()
        // The rows come from the navigation arguments unless the adapter already holds the
        // user's order. The fetches above only decide whether this step is reached.
        customPresetList.addAll(navArgs.libraryCardList)
        // Filling only an empty adapter keeps the user's current order when this step runs again,
        // for example on retry or view recreation.
        if (mPresetAdapter.itemCount == 0) {
            setListAdapter(customPresetList)
        }
        isEmptyRecyclerView()

        // Logs the titles in the adapter's current order, joined into a single string.
        AnalyticsLogger.logScreenEvent(
            "Preset reorder",
            bundleOf(
                "PresetNames" to mPresetAdapter.getList().map { it.title }.joinToString()
            )
        )
    }


    private fun setListAdapter(list: MutableList<LibraryCard>) {
        // The snapshot is a separate copy, so later drags in the adapter do not change the
        // baseline.
        customPresetList = list.toList()
        mPresetAdapter.setList(list)
    }

    private fun getAllLibrary() {
        showLoading()
        viewModel.getTheragunWaveLibrary().observe(viewLifecycleOwner) { apiResponse ->
            when (apiResponse) {
                is ApiResponse.Success -> {
                    hideLoading()
                    val response = apiResponse.data
                    // A missing response or an empty row list both lead to the empty state without
                    // loading presets.
                    if (response?.libraryRowCard.isNullOrEmpty()) {
                        isEmptyRecyclerView()
                        return@observe
                    }
                    val theragunWaveData = apiResponse.data
                    if (theragunWaveData != null) {
                        populatePresetsRoutines()
                        hideLoading()
                    }
                }
                is ApiResponse.Error -> {
                    hideLoading()
                    if (apiResponse.apiErrorCode == 404) {
                        showSnackBarErrorMessage(getString(R.string.alert_api_error_error_occured))
                    } else {
                        showSnackBarErrorMessage(apiResponse.message)
                    }

                    isEmptyRecyclerView()
                }
                else -> {}
            }
        }
    }


    /**
     * Decides between the empty layout and the main content purely from the adapter's item count.
     */
    private fun isEmptyRecyclerView() {
        if (mPresetAdapter.itemCount <= 0) {
            binding.lytNoContent.visibility = View.VISIBLE
            binding.groupMainViews.visibility = View.GONE
            binding.viewNoContent.btnRetry.setOnClickListener {
                // Retry runs the whole loading chain again from the top.
                initViews()
            }
        } else {
            binding.lytNoContent.visibility = View.GONE
            binding.groupMainViews.visibility = View.VISIBLE
        }
    }

    private fun askForUnsavedChanges() {
        // The save action starts the sync flow; discard leaves without syncing.
        AlertView(activity).showAlertNew(
            getString(R.string.edit_preset_unsave_change_msg),
            getString(R.string.attachments_save_title),
            getString(R.string.edit_routine_preset_sync_changes),
            {
                syncChangesApi()
            }, activity?.getString(R.string.attachments_save_discard), { navigateBack() })
    }

    private fun syncChangesApi() {
        connectToDevice {
            // With no cached default device, nothing happens after connecting.
            defaultDevice?.let { device ->

                if (SupportedDevices.isDeviceHasNewGen5PresetSupport(device)) {
                    // Devices with the newer preset support skip the locale check and use the
                    // device's stored locale.
                    navigateToSyncPreset(isTGGen5 = true)
                } else {

                    getLocaleFromDevice(device, {
                        // The language dialog appears only when the device locale differs from the
                        // app's and the app's language is supported for presets.
                        if (device.details.locale != LocaleManager.getCurrentLocale().cmsLanguageCode && LocaleManager.isLanguageChangeSupportedForPresets(
                                LocaleManager.getCurrentLocale(requireActivity()).cmsLanguageCode
                            )
                        ) {
                            val foundLocale: SupportedLanguage? =
                                LocaleManager.getLocaleByCMSCode(device.details.locale)
                            // If the device's code matches no known language, no dialog is shown
                            // and no navigation happens.
                            foundLocale?.let {
                                showDeviceLanguageMisMatchDialog(foundLocale, {
                                    // The first choice syncs in the app's language and the second
                                    // keeps the device's language.
                                    navigateToSyncPreset(LocaleManager.getCurrentLocale().cmsLanguageCode)
                                }, {
                                    navigateToSyncPreset(device.details.locale)
                                })
                            }
                        } else {
                            navigateToSyncPreset()
                        }
                    }, {
                        // A failure to read the locale from the device shows a connection error
                        // and stays on this screen.
                        showSnackBarErrorMessage(getString(R.string.error_connecting_to_device))
                    })
                }
            }
        }
    }

    /**
     * When no language code is passed, the device's stored locale is sent to the sync screen.
     */
    private fun navigateToSyncPreset(languageCode: String = "", isTGGen5: Boolean = false) {

        viewModel.getLastKnownDefaultDevice()?.let {
            val customPresetListModel = LibraryCardList()
            // The order sent is the adapter's current order, not the baseline snapshot.
            customPresetListModel.addAll(this.mPresetAdapter.getList())

            // Newer-generation devices go to the sync preset screen, and all others go to the
            // ProSense sync screen.
            if (isTGGen5) {
                navigateHandle(
                    ReOrderPresetsFragmentDirections.actionToSyncPresetFragment(
                        it,
                        customPresetListModel,
                        navArgs.navigationFrom,
                        if (languageCode == "") it.details.locale else languageCode
                    )
                )
            } else {

                navigateHandle(
                    ReOrderPresetsFragmentDirections.actionToSyncProSensePresetFragment(
                        it,
                        customPresetListModel,
                        navArgs.navigationFrom,
                        if (languageCode == "") it.details.locale else languageCode
                    )
                )
            }
        }
    }


    private fun showAlertIfNeeded() {
        // Without changes the screen closes immediately, and with changes the user must choose to
        // save or discard first.
        if (hasAnyUnsavedChanges()) {
            askForUnsavedChanges()
        } else {
            navigateBack()
        }
    }

    private fun onBackPressed() {
        showAlertIfNeeded()
    }

    private fun setOnBackPressHandler() {
        try {
            // Bound to the view lifecycle, so the callback is removed when the view is destroyed,
            // and it is always enabled, so it intercepts every back press.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        onBackPressed()
                    }
                })
        }catch (e : Exception){
            // A failed registration is reported instead of crashing the screen, leaving the system
            // back behaviour in place.
            CrashReporter.notify(e)
        }
    }
    private fun setUpListeners() {

        binding.imgBack.setOnClickListener {
            onBackPressed()
        }

        // While a finger moves over the list, the nested scroll view moves 10 pixels per move
        // event in the direction of the last swap.
        binding.rvPresets.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                when (scrollDirection) {
                    ScrollDirection.SCROLL_UP -> binding.nestedScroll.scrollBy(0, -10) // Scroll up
                    ScrollDirection.SCROLL_DOWN -> binding.nestedScroll.scrollBy(0, 10) // Scroll down
                    else -> {}
                }
            }
            // Returning false leaves the event unconsumed, so the RecyclerView still handles the
            // drag itself.
            false
        }



        binding.btnSyncChanges.setOnClickListener {
            syncChangesApi()
            AnalyticsLogger.logButtonTapEvent("Reorder sync changes")
        }

        mPresetAdapter.setOnItemSwapListener(object :
            ReorderPresetListAdapter.OnItemSwapListener {
            override fun onItemSwapListener(
                customPresetListModel: LibraryCard,
                fromPos: Int,
                toPos: Int
            ) {
                // Moving an item from position 4 to 2 means dragging toward the top, so the outer
                // scroll moves up, and from 2 to 4 it moves down.
                scrollDirection = when {
                    fromPos > toPos -> ScrollDirection.SCROLL_UP
                    fromPos < toPos -> ScrollDirection.SCROLL_DOWN
                    else -> ScrollDirection.SCROLL_IDLE
                }
                mPresetAdapter.notifyItemMovedCustom(fromPos, toPos)
            }

            override fun onDragStart() {
                mPresetAdapter.setDragging(true)
            }

            override fun onDragEnd() {
                // The sync button is recomputed only when a drag ends, not on each swap.
                mPresetAdapter.setDragging(false)
                scrollDirection = ScrollDirection.SCROLL_IDLE
                updateSyncChangesState()
            }
        })

    }

    private fun updateSyncChangesState() {
        val hasAnyUnsavedChanges = hasAnyUnsavedChanges()

        if (hasAnyUnsavedChanges) {
            binding.groupSyncChanges.visibility = View.VISIBLE
        } else {
            binding.groupSyncChanges.visibility = View.GONE
        }

    }

// The order counts as changed only if it differs from both the initial list and the synced presets
private fun hasAnyUnsavedChanges(): Boolean {

    // Example: baseline [A, B, C] and current [B, A, C] differ, so the synced presets are checked,
    // and if they are also not [B, A, C] the result is true. Dragging back to [A, B, C] gives
    // false.
    val originalStoredList = customPresetList
    val currentLibraryList = mPresetAdapter.getList()
    if (originalStoredList != currentLibraryList.toList()) {
        // Yields null when no library list is stored, and null never equals the current list.
        val storedPresetList = viewModel.getLibraryStoredList()?.let { FSeriesRepo.getSyncedPresetsRoutineLibraryCards(it) }

        if (storedPresetList != currentLibraryList.toList()) {
            return true
        }
    }

    return false
}

    private fun navigateBack() {
        findNavController().navigateUp()
    }


    private fun initMyPresetAdapter() {
        // A reused binding already has an adapter, so this setup runs only on the first creation
        // of the view.
        if (binding.rvPresets.adapter == null) {
            binding.rvPresets.apply {
                layoutManager = LinearLayoutManager(context)
                mPresetAdapter = ReorderPresetListAdapter(requireContext())
                adapter = mPresetAdapter
            }
            // Turning off change animations stops rows from flashing when they are rebound during
            // drags.
            if (binding.rvPresets.itemAnimator is SimpleItemAnimator) {
                (binding.rvPresets.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        }
    }
}
