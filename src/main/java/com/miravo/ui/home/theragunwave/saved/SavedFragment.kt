/*
 * Shows the user's saved routines and, when viewModel.isTheragunNewPresetsDevice() is true, a
 * second list of presets synced from the device. setUpViews picks a state from the network status,
 * the device type and the stored library, and initView then builds the adapters and loads either
 * from the network or from the stored library. Saved cards come from matching stored library cards
 * against saved routine entities, and preset cards come from FSeriesRepo. Actions that need the
 * device, editing and syncing presets, go through connectToDevice, which gets BLE permissions,
 * connects and offers a retry dialog on failure.
 */
package com.miravo.ui.home.theragunwave.saved

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixreno.actions.device.therawave.DeviceStatusListener
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.miravo.R
import com.miravo.databinding.FragmentSavedBinding
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.LibraryRowCard
import com.miravo.datarepo.api.retrofit.model.TheragunWaveLibrary
import com.miravo.datarepo.api.retrofit.model.attachmentsNameString
import com.miravo.datarepo.api.retrofit.model.totalDuration
import com.miravo.datarepo.consts.SupportedBodyTypes
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.HomeActivity
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.theragunwave.preroutine.PreRoutineFragment
import com.miravo.ui.home.theragunwave.routines.custompreset.model.ResFSeriesPresets
import com.miravo.ui.home.theragunwave.routines.custompreset.syncpreset.SyncProSensePresetFragment
import com.miravo.ui.home.theragunwave.saved.adapter.OptionListAdapter
import com.miravo.ui.home.theragunwave.saved.model.OptionModel
import com.miravo.utils.KeyboardUtils
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.setMargin
import com.miravo.utils.toPx
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog

/**
 * Implements View.OnClickListener for the retry, explore and sync buttons registered in
 * setUpClickListener. The edit button uses its own lambda instead, so onClick never sees it.
 */
class SavedFragment : BaseFragment(), View.OnClickListener {
    /**
     * Assigned in onCreateView, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSavedBinding
    private lateinit var viewModel: SavedViewModel
    /**
     * Each initView call assigns only one of savedListAdapter and nonBleSavedListAdapter, chosen
     * by device type. The null-safe calls elsewhere skip whichever one was never created.
     */
    private var savedListAdapter: TheragunSavedListAdapter? = null
    private var presetListAdapter: TheragunSavedListAdapter? = null
    private var nonBleSavedListAdapter: SavedListAdapter? = null
    /**
     * Kept in a field so the option click callback can dismiss the sheet before acting on the
     * choice.
     */
    private var optionSelectionDialog: OptionsBottomSheetFragment? = null
    /**
     * Because this is a field of the fragment and not of the view, it outlives a view recreation
     * on the same fragment instance. setScrollPosition relies on that to restore the offset.
     */
    private var currentScrollPosition = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to the fragment, so the view model and its data survive the view being destroyed
        // and rebuilt.
        viewModel = ViewModelProvider(this)[SavedViewModel::class.java]
        binding = FragmentSavedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setUpClickListener()
        // Runs after setUpViews so the lists already have content when the saved offset is
        // restored.
        setScrollPosition()
    }

    private fun setScrollPosition() {
        binding.nestedScroll.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            currentScrollPosition = scrollY
        }

        // Recover the scroll position after initialize views
        binding.nestedScroll.postDelayed({
            // The 50 ms delay lets the newly set content lay out first. NestedScrollView clamps
            // scrollTo to the child's height, so scrolling before layout could lose the offset.
            binding.nestedScroll.scrollTo(binding.nestedScroll.scrollX, currentScrollPosition)
        }, 50)
    }

    private fun setUpClickListener() {
        binding.viewNoInternet.btnRetry.setOnClickListener(this)
        binding.viewErrorContent.btnRetry.setOnClickListener(this)
        binding.viewNoContentSaved.btnExploreRoutine.setOnClickListener(this)
        binding.viewNoContent.btnExploreRoutine.setOnClickListener(this)

        binding.viewSyncDevicePreset.btnSyncDevice.setOnClickListener(this)
        // Navigation happens only after a successful connection. On failure, connectToDevice shows
        // a retry dialog that reruns this same lambda.
        binding.btnEdit.setOnClickListener { connectToDevice { navigateToEditRoutines() } }
    }

    fun navigateToEditRoutines() {
        // Nothing happens when there is no last known default device.
        viewModel.getLastKnownDefaultDevice()?.let {
            navigateHandle(
                SavedFragmentDirections.actionSavedFragmentToEditPresetRoutineFragment(
                    it,
                    SyncProSensePresetFragment.NAVIGATION_FLOW_SAVED_ROUTINE_EDIT_PRESET
                )
            )
        }
    }

    /**
     * The emitted value is ignored, so onSuccessListener runs for whatever the server call emits.
     * The observer is bound to the fragment's lifecycle, not to viewLifecycleOwner.
     */
    private fun updatePresetsOnServer(onSuccessListener: () -> Unit, idsList: List<String>) {
        viewModel.syncPresetsToServer(
            viewModel.getLastKnownDefaultDevice(),
            ResFSeriesPresets(idsList)
        ).observe(this) { _ ->
            hideLoading()
            onSuccessListener.invoke()
        }
    }

    /**
     * Example: offline, a new-presets device, a non-empty stored library and no stored preset ids.
     * The else branch runs initView from the cache, hides the preset section and shows the preset
     * no-internet view with its own retry.
     */
    private fun setUpViews() {
        // Both lists start hidden so stale content does not show while the outcome is decided. The
        // isEmpty helpers show them again later.
        presetUiStateVisibility(false)
        savedRoutineUiStateVisibility(false)
        when {
            // Any result other than true falls through to the offline branches.
            isNetworkConnected() == true -> {
                binding.lytNoInternet.visibility = View.GONE
                binding.lytPresetNoInternet.visibility = View.GONE

                initView()
            }

            // An offline non-preset device has no cached path. initView is skipped, so no adapters
            // are created and only the no-internet layout shows.
            !viewModel.isTheragunNewPresetsDevice() -> {
                binding.lytNoInternet.visibility = View.VISIBLE
            }

            viewModel.getLibraryStoredList().isNullOrEmpty() -> {
                binding.lytNoInternet.visibility = View.VISIBLE
            }

            else -> {
                initView()
                if (viewModel.getFSeriesPresetsIds().isNullOrEmpty()) {
                    binding.rvPresets.visibility = View.GONE
                    binding.lytSyncDevicePreset.visibility = View.GONE
                    binding.groupPresets.visibility = View.GONE
                    binding.groupBleSection.visibility = View.VISIBLE
                    binding.lytPresetNoInternet.visibility = View.VISIBLE
                    // This retry fetches only the preset ids. It does not rerun setUpViews, and it
                    // does nothing while still offline.
                    binding.viewPresetNoInternet.btnRetry.setOnClickListener {
                        if (isNetworkConnected() == true) {
                            getFSeriesPresetsApi()
                        }
                    }
                }
            }
        }

        // The header's top margin is the system bar inset plus 8 (preset device) or 24, both
        // converted by toPx. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            if (viewModel.isTheragunNewPresetsDevice()) {
                binding.txtHeader.setMargin(marginTop = systemBars.top + 8.toPx().toInt())
            } else {
                binding.txtHeader.setMargin(marginTop = systemBars.top + 24.toPx().toInt())
            }
            insets
        }
    }

    private fun presetUiStateVisibility(isVisible: Boolean) {
        if (isVisible) {
            binding.groupPresets.visibility = View.VISIBLE
            binding.rvPresets.visibility = View.VISIBLE
        } else {
            binding.groupPresets.visibility = View.GONE
            binding.rvPresets.visibility = View.GONE
        }
    }

    private fun savedRoutineUiStateVisibility(isVisible: Boolean) {
        if (isVisible) {
            binding.rvSaved.visibility = View.VISIBLE
        } else {
            binding.rvSaved.visibility = View.GONE
        }
    }

    /**
     * Creates new adapters on every call, including retries through setUpViews. That is why
     * prepareWithItemClickListener must run right after, before any list is populated.
     */
    private fun initView() {
        binding.rvSaved.apply {
            layoutManager = LinearLayoutManager(context)
            if (!viewModel.isTheragunNewPresetsDevice()) {
                nonBleSavedListAdapter = SavedListAdapter(
                    requireContext(),
                    viewModel.getLastKnownDefaultDevice()
                )
                adapter = nonBleSavedListAdapter
            } else {
                // Presets use the same adapter class built with its default argument, while the
                // saved list passes false.
                savedListAdapter = TheragunSavedListAdapter(requireContext(), false)
                adapter = savedListAdapter
            }
        }

        binding.rvPresets.apply {
            layoutManager = LinearLayoutManager(context)
            presetListAdapter = TheragunSavedListAdapter(requireContext())
            adapter = presetListAdapter
        }

        prepareWithItemClickListener()
        manageUiForNonFSeriesDevice()
        // A null stored list counts as size 0. The library is fetched only when it is empty and
        // the device is online; otherwise the lists are filled from whatever is stored, which may
        // be nothing.
        if ((viewModel.getLibraryStoredList()?.size ?: 0) <= 0 && isNetworkConnected() == true) {
            getAllLibrary()
        } else {
            populatePresetAndSavedRoutines()
        }
    }

    /**
     * A null device and a non-preset device get the same simplified layout. Only a preset device
     * shows its display name and the reduced top padding.
     */
    private fun manageUiForNonFSeriesDevice() {
        val supportedDevice = viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()
        if (supportedDevice != null) {
            if (!viewModel.isTheragunNewPresetsDevice()) {
                manageUIWhenNonPresetsDeviceSelected()
            } else {
                binding.txtDeviceName.text = getString(supportedDevice.displayName)
                binding.txtHeader.text = getString(R.string.label_saved)
                // The top padding is 4 instead of 24 because the preset section sits above this
                // list on preset devices.
                binding.rvSaved.setPadding(24.toPx().toInt(), 4.toPx().toInt(), 24.toPx().toInt(), 24.toPx().toInt())
            }
        } else {
            manageUIWhenNonPresetsDeviceSelected()
        }
    }

    /**
     * Hides the preset group and the saved-routines label, leaving the saved list as the only
     * section.
     */
    private fun manageUIWhenNonPresetsDeviceSelected() {
        binding.groupPresets.visibility = View.GONE
        binding.txtSavedRoutine.visibility = View.GONE
        binding.txtHeader.text = getString(R.string.label_saved)
        binding.rvSaved.setPadding(24.toPx().toInt(), 24.toPx().toInt(), 24.toPx().toInt(), 24.toPx().toInt())
    }

    /**
     * When a preset device has no stored preset ids and is online, getFSeriesPresetsApi runs first
     * and loads both lists itself on success. Otherwise both lists are loaded from stored data
     * right away.
     */
    private fun populatePresetAndSavedRoutines() {
        if (viewModel.isTheragunNewPresetsDevice()) {
            if ((viewModel.getFSeriesPresetsIds()?.size ?: 0) <= 0 && isNetworkConnected() == true) {
                getFSeriesPresetsApi()
            } else {
                getAllSavedCards()
                getUserPresetsCards()
            }
        } else {
            getAllSavedCards()
        }
    }

    /**
     * Saved-list options open the sheet with isForPreset false and preset options with true. A tap
     * on either kind of item opens the routine the same way.
     */
    private fun prepareWithItemClickListener() {
        savedListAdapter?.setOnClickListener(object : TheragunSavedListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, libraryCard: LibraryCard) {
                viewRoutine(libraryCard)
            }

            override fun onOptionClick(position: Int, libraryCard: LibraryCard) {
                openOptionBottomSheet(false, position, libraryCard)
            }
        })

        nonBleSavedListAdapter?.setOnClickListener(object : SavedListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, libraryCard: LibraryCard) {
                viewRoutine(libraryCard)
            }

            override fun onOptionClick(position: Int, libraryCard: LibraryCard) {
                openOptionBottomSheet(false, position, libraryCard)
            }
        })

        presetListAdapter?.setOnClickListener(object : TheragunSavedListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, libraryCard: LibraryCard) {
                viewRoutine(libraryCard)
            }

            override fun onOptionClick(position: Int, libraryCard: LibraryCard) {
                openOptionBottomSheet(true, position, libraryCard)
            }
        })
    }

    /**
     * Logs the routine's title, its totalDuration converted by getSecondToMinute, the body region
     * label and cardId. It then hides the keyboard and opens the pre-routine screen tagged with
     * ARG_NAVIGATION_SAVE.
     */
    private fun viewRoutine(libraryCard: LibraryCard) {
        libraryCard.apply {
            val eventParams = bundleOf(
                "Action" to "Open Saved Routine",
                "RoutineName" to title,
                "Duration" to TheraBodyUtils.getSecondToMinute(totalDuration),
                "BodyRegion" to getString(
                    SupportedBodyTypes.getBodyType(bodyPartLabel)
                        .name
                ),
                "ContentfulId" to cardId
            )

            // The attachment names are added to the event only when the last known device is not a
            // roller.
            if (!SupportedDevices.isDeviceTypeRoller(viewModel.getLastKnownDefaultDevice())) {
                eventParams.putString("Attachment", libraryCard.attachmentsNameString)
            }

            AnalyticsLogger.logEvent("button_tap", eventParams)
            KeyboardUtils.hideSoftInput(requireActivity())
            navigateHandle(
                SavedFragmentDirections.actionSavedFragmentToPreRoutineFragment(
                    libraryCard, PreRoutineFragment.ARG_NAVIGATION_SAVE
                )
            )
        }
    }

    /**
     * Option ids map as follows: 1 opens the routine, 2 opens the preference list and 3 deletes
     * the routine. Any other id only dismisses the sheet.
     */
    private fun openOptionBottomSheet(
        isForPreset: Boolean,
        routinePosition: Int,
        libraryCard: LibraryCard
    ) {
        optionSelectionDialog = OptionsBottomSheetFragment.newInstance(isForPreset,
            optionItemClickListener = object : OptionListAdapter.OptionItemClickListener {
                override fun onOptionItemClick(optionModel: OptionModel) {
                    optionSelectionDialog?.dismiss()
                    when (optionModel.optionId) {
                        1 -> viewRoutine(libraryCard)
                        2 -> {
                            navigateHandle(SavedFragmentDirections.actionSavedFragmentToPreferenceListFragment())
                        }

                        3 -> {
                            deleteSavedRoutine(libraryCard)
                        }
                    }
                }
            })

        optionSelectionDialog?.show(childFragmentManager, "OptionsBottomSheetFragment")
    }

    /**
     * Does nothing when serverSavedId is null, which is the case for any card not stamped by
     * getAllSavedCards. The server delete must answer before the local delete runs.
     */
    private fun deleteSavedRoutine(libraryCard: LibraryCard) {
        libraryCard.serverSavedId?.let { serverId ->
            showLoading()
            viewModel.deleteSavedRoutineServer(serverId, libraryCard.cardId)
                .observe(viewLifecycleOwner) { response ->
                    if (response is ApiResponse.Success) {
                        observerDeleteSaveRoutine(libraryCard)
                    } else if (response.apiErrorCode == 422) {
                        // A 422 response also removes the routine locally
                        observerDeleteSaveRoutine(libraryCard)
                    } else {
                        // For any other failure the card stays in the list and loading is hidden.
                        showSnackBarErrorMessage(response.message)
                    }
                    hideLoading()
                }
        }

    }

    /**
     * Runs on every emission of the local delete result. It removes the card from the adapter that
     * matches the device type, refreshes that list's empty state and then confirms with the
     * routine title.
     */
    private fun observerDeleteSaveRoutine(libraryCard: LibraryCard) {
        viewModel.deleteSaveRoutine(libraryCard.cardId).observe(viewLifecycleOwner) {
            if (!viewModel.isTheragunNewPresetsDevice()) {
                nonBleSavedListAdapter?.removeItem(libraryCard)
                isEmptyNonBLESavedRecyclerView()
            } else {
                savedListAdapter?.removeItem(libraryCard)
                isEmptySavedRecyclerView()
            }

            showSnackBarInfoMessage(
                getString(R.string.remove_routine_aknowledge_message, libraryCard.title)
            )
        }
    }

    /**
     * With isFromError true, the error layout appears only when the list is empty, so loaded items
     * stay visible. Otherwise the saved label and container are shown, along with either the list
     * or the saved no-content view.
     */
    private fun isEmptySavedRecyclerView(isFromError: Boolean = false) {
        if (isFromError) {
            if ((savedListAdapter?.itemCount ?: 0) <= 0) {
                savedRoutineUiStateVisibility(false)
                binding.lytErrorContent.visibility = View.VISIBLE
            } else {
                savedRoutineUiStateVisibility(true)
                binding.lytErrorContent.visibility = View.GONE
            }
        } else {
            binding.lytErrorContent.visibility = View.GONE
            binding.txtSavedRoutine.visibility = View.VISIBLE
            binding.linSaved.visibility = View.VISIBLE
            if ((savedListAdapter?.itemCount ?: 0) <= 0) {
                savedRoutineUiStateVisibility(false)
                binding.lytNoContentSaved.visibility = View.VISIBLE
            } else {
                savedRoutineUiStateVisibility(true)
                binding.lytNoContentSaved.visibility = View.GONE
            }
        }
    }

    /**
     * Differs from isEmptySavedRecyclerView by leaving txtSavedRoutine untouched, since the
     * non-preset layout hides it, and by using lytNoContent instead of lytNoContentSaved.
     */
    private fun isEmptyNonBLESavedRecyclerView(isFromError: Boolean = false) {
        if (isFromError) {
            if ((nonBleSavedListAdapter?.itemCount ?: 0) <= 0) {
                savedRoutineUiStateVisibility(false)
                binding.lytErrorContent.visibility = View.VISIBLE
            } else {
                savedRoutineUiStateVisibility(true)
                binding.lytErrorContent.visibility = View.GONE
            }
        } else {
            binding.lytErrorContent.visibility = View.GONE
            binding.linSaved.visibility = View.VISIBLE
            if ((nonBleSavedListAdapter?.itemCount ?: 0) <= 0) {
                savedRoutineUiStateVisibility(false)
                binding.lytNoContent.visibility = View.VISIBLE
            } else {
                savedRoutineUiStateVisibility(true)
                binding.lytNoContent.visibility = View.GONE
            }
        }
    }

    /**
     * When not an error and there are no presets, the sync prompt shows instead, naming the
     * device's deviceModelId. This branch always hides the preset no-internet view and shows the
     * BLE section.
     */
    private fun isEmptyPresetsRecyclerView(isFromError: Boolean = false) {
        if (isFromError) {
            if ((presetListAdapter?.itemCount ?: 0) <= 0) {
                presetUiStateVisibility(false)
                binding.lytErrorContent.visibility = View.VISIBLE
            } else {
                presetUiStateVisibility(true)
                binding.lytErrorContent.visibility = View.GONE
            }
        } else {
            binding.lytErrorContent.visibility = View.GONE
            if ((presetListAdapter?.itemCount ?: 0) <= 0) {
                presetUiStateVisibility(false)
                binding.lytSyncDevicePreset.visibility = View.VISIBLE
                viewModel.getLastKnownDefaultDevice()?.let { device ->
                    binding.viewSyncDevicePreset.txtSubTitle.text = getString(
                        R.string.saved_routine_no_preset_alert_body,
                        device.details.deviceModelId
                    )
                }
            } else {
                presetUiStateVisibility(true)
                binding.lytSyncDevicePreset.visibility = View.GONE
            }
            binding.lytPresetNoInternet.visibility = View.GONE
            binding.groupBleSection.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps only library cards whose cardId matches a saved routine's routineId. Each card is
     * stamped with that routine's server id so it can be deleted later. The list is created once
     * per call and rebuilt from scratch on each new emission from getAllRoutine. The cardId check
     * keeps a card from appearing twice when it shows up in several rows or is matched again. The
     * first matching saved entry supplies serverSavedId, and the order follows the saved routines.
     */
    private fun getAllSavedCards() {
        // The stored library is read once per call. This observer keeps matching against that
        // snapshot on later emissions until getAllSavedCards is called again.
        val libraryCardList = viewModel.getLibraryStoredList() ?: ArrayList()

        val savedRoutineCardList = ArrayList<LibraryCard>()

        viewModel.getAllRoutine().observe(viewLifecycleOwner) {
            savedRoutineCardList.clear()
            it?.let { commonSaveRoutinesList ->
                // Use the distinct() method to get only unique elements from the list of commonSaveRoutinesList
                val uniqueSavedRoutinesList = commonSaveRoutinesList.distinct()

                for (savedRoutineItem: CommonSaveRoutinesEntity in uniqueSavedRoutinesList) {
                    for (libraryCardItem: LibraryRowCard in libraryCardList) {
                        for (libraryCard: LibraryCard in libraryCardItem.routineCards) {
                            // Every saved entry is compared with every card in every row. With 5
                            // saved entries and 3 rows of 10 cards that is 150 comparisons per
                            // emission.
                            if (libraryCard.cardId == savedRoutineItem.routineId) {
                                // Check if the libraryCard is not already in the savedRoutineCardList
                                if (!savedRoutineCardList.any { card -> card.cardId == libraryCard.cardId }) {
                                    libraryCard.serverSavedId = savedRoutineItem.id
                                    savedRoutineCardList.add(libraryCard)
                                }
                            }
                        }
                    }
                }
            }

            if (!viewModel.isTheragunNewPresetsDevice()) {
                nonBleSavedListAdapter?.setList(savedRoutineCardList)
                isEmptyNonBLESavedRecyclerView()
            } else {
                savedListAdapter?.setList(savedRoutineCardList)
                isEmptySavedRecyclerView()
            }

            // Logged on every emission, including a count of "0" when nothing matched.
            AnalyticsLogger.logScreenEvent(
                "Saved Routines", bundleOf(
                    "RoutineCount" to savedRoutineCardList.count().toString()
                )
            )
        }
    }

    /**
     * When no library is stored, the preset adapter keeps its current items, but the sync time and
     * empty state are still refreshed.
     */
    fun getUserPresetsCards() {
        viewModel.getLibraryStoredList()?.let { libraryList ->
            val userRoutineCardList =
                FSeriesRepo.getSyncedPresetsRoutineLibraryCards(libraryList).toMutableList()
            presetListAdapter?.setList(userRoutineCardList)
        }

        binding.txtSyncTime.text = getString(
            R.string.preset_last_synced,
            FSeriesRepo.getLastSyncedDateAndTime(requireContext())
        )
        isEmptyPresetsRecyclerView()
    }

    /**
     * A success with no rows puts the saved list into its error state. A success with rows calls
     * populatePresetAndSavedRoutines, which reads getLibraryStoredList rather than this response,
     * so the response is only checked for emptiness here. Emissions that are neither Success nor
     * Error are ignored and loading stays shown.
     */
    private fun getAllLibrary() {
        showLoading()
        viewModel.getTheragunWaveLibrary().observe(viewLifecycleOwner) { apiResponse ->
            if (apiResponse is ApiResponse.Success) {
                hideLoading()
                val theragunWaveLibrary: TheragunWaveLibrary? = apiResponse.data
                if (theragunWaveLibrary?.libraryRowCard.isNullOrEmpty()) {
                    if (!viewModel.isTheragunNewPresetsDevice()) {
                        isEmptyNonBLESavedRecyclerView(true)
                    } else {
                        isEmptySavedRecyclerView(true)
                    }
                } else {
                    theragunWaveLibrary?.libraryRowCard?.let {
                        populatePresetAndSavedRoutines()
                    }
                }
            } else if (apiResponse is ApiResponse.Error) {
                hideLoading()
                if (!viewModel.isTheragunNewPresetsDevice()) {
                    // On error, the existing items are cleared first so the error helper finds an
                    // empty list and shows the error layout.
                    nonBleSavedListAdapter?.clear()
                    isEmptyNonBLESavedRecyclerView(true)
                } else {
                    savedListAdapter?.clear()
                    presetListAdapter?.clear()
                    isEmptySavedRecyclerView(true)
                }
            }
        }
    }

    /**
     * A success with no stored library shows the preset error state. A success with null data only
     * hides loading. A success with data loads both the saved and preset lists. An error clears
     * the presets and shows the error state.
     */
    private fun getFSeriesPresetsApi() {
        showLoading()
        viewModel.getFSeriesPresetsIdsCMS().observe(viewLifecycleOwner) { apiResponse ->
            if (apiResponse is ApiResponse.Success) {
                hideLoading()
                if (viewModel.getLibraryStoredList().isNullOrEmpty()) {
                    isEmptyPresetsRecyclerView(true)
                } else {
                    val presets: ResFSeriesPresets? = apiResponse.data
                    presets?.let {
                        getAllSavedCards()
                        getUserPresetsCards()
                    }
                }
            } else if (apiResponse is ApiResponse.Error) {
                hideLoading()
                presetListAdapter?.clear()
                isEmptyPresetsRecyclerView(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a screen that hid the bottom navigation shows it
        // again.
        isShowBottomNavigation(true)
    }

    /**
     * The no-internet retry rebuilds the views only once connected, while the error retry rebuilds
     * them unconditionally. Both explore buttons cast the host to HomeActivity, and that cast
     * throws if another activity hosts this fragment.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.viewNoInternet.btnRetry -> {
                if (isNetworkConnected() == true) {
                    setUpViews()
                }
            }

            binding.viewErrorContent.btnRetry -> {
                setUpViews()
            }

            binding.viewNoContentSaved.btnExploreRoutine -> {
                (activity as HomeActivity).changeTab(R.id.theraWaveHomeFragment)
            }

            binding.viewNoContent.btnExploreRoutine -> {
                (activity as HomeActivity).changeTab(R.id.theraWaveHomeFragment)
            }

            // Connects first, then reads presets from the device and sends them to the server.
            // Once the server answers, the preset cards and sync time are reloaded.
            binding.viewSyncDevicePreset.btnSyncDevice -> {
                connectToDevice {
                    showLoading()
                    // Gen5 Pro devices report preset names, and every other device reports preset
                    // ids. Both become the list sent to the server.
                    if (FSeriesRepo.isGen5ProDevice()) {
                        viewModel.readPresetNamesFromDevice()
                            .observe(this@SavedFragment) { result: BleResult<*> ->
                                if (result is BleResult.Success && (result.data as BaseDeviceState?) != null) {
                                    // The names come from DeviceStatusListener's current state,
                                    // not from result.data, which is only checked for null.
                                    // Example: title " Neck " and subtitle "Relief " become
                                    // "NeckRelief".
                                    val presetNamesList = DeviceStatusListener.getDeviceState().presetInfo.presetDetails.map {
                                        it.presetTitle.trim().toString() + it.presetSubTitle.trim().toString()
                                    }

                                    updatePresetsOnServer({
                                        hideLoading()
                                        getUserPresetsCards()
                                    }, presetNamesList)
                                }
                                // Errors only hide the loading indicator, and no message is shown
                                // here.
                                if (result is BleResult.Error) hideLoading()
                            }
                    } else {
                        viewModel.getPresetIdsFromDevice().observe(this@SavedFragment) { bleResult ->
                            bleResult.data?.let { idsList ->
                                updatePresetsOnServer({
                                    hideLoading()
                                    getUserPresetsCards()
                                }, idsList.toList())
                            }
                            if (bleResult is BleResult.Error) hideLoading()
                        }
                    }
                }
            }
        }
    }

    /**
     * Without BLE permissions, it requests them and calls itself again once they are granted; a
     * denial ends the flow silently. With permissions, the connecting message appears only when
     * the current connection state is not already Success.
     */
    private fun connectToDevice(onSuccessListener: () -> Unit) {
        if (!PermissionManager.isBlePermissionsGranted) {
            PermissionManager.getAllBlePermissions(activity).observe(this@SavedFragment) { result ->
                if (result is LiveDataResult.Success) {
                    connectToDevice(onSuccessListener)
                }
            }
        } else {
            try {
                if (viewModel.getDeviceConnectionObserver().value !is BleResult.Success) {
                    showLoading(getString(R.string.pre_routine_connecting_device_msg))
                }

                viewModel.connectToDevice(viewModel.getLastKnownDefaultDevice())
                    .observeWithFragmentViewLifecycle(this) { result: BleResult<*> ->
                        when (result) {
                            is BleResult.Success -> {
                                hideLoading()
                                // The caller's action runs only after a successful connection.
                                // Results that are neither Success nor Error are ignored.
                                onSuccessListener.invoke()
                            }

                            is BleResult.Error -> {
                                hideLoading()
                                handleBleError(onSuccessListener)
                            }
                            else -> {}
                        }
                    }
            } catch (e: Exception) {
                // Any exception here is reported and swallowed, so the caller's action does not
                // run.
                CrashReporter.notify(e)
            }
        }
    }

    /**
     * Shows no dialog when there is no last known device. Retry reruns connectToDevice with the
     * same callback, so a later success still completes the original edit or sync. Cancel does
     * nothing.
     */
    private fun handleBleError(onRetrySuccess: () -> Unit) {
        viewModel.getLastKnownDefaultDevice()?.let { device ->
            ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialogWithIcon(
                msg = getString(R.string.alert_device_disconnected_subtitle),
                title = getString(R.string.alert_theragun_device_disconnected_title),
                positiveButton = getString(R.string.retry),
                positiveButtonListener = { connectToDevice(onRetrySuccess) },
                negativeButton = getString(R.string.dialog_cancel_btn),
                negativeButtonListener = {},
                imgRes = FSeriesRepo.getBleErrorDrawable(device.details.deviceModelId),
                false
            )
        }
    }
}
