/*
 * Shows a device's presets and routines as two checkable lists, those already synced and the rest
 * of the stored library, and lets the user pick exactly the selection limit before reordering or
 * syncing them. On view creation, stored or freshly fetched library data leads to the preset ids,
 * which may first be read from a Gen5 Pro device and uploaded, and then to building both lists.
 * Selection state lives only in the two adapters' checked items, and every count, limit check,
 * button style and outgoing preset list is recomputed from them on each click. Sync connects to
 * the device, resolves a language and navigates to a sync screen. Back presses ask before
 * discarding a selection that differs from the synced one.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.editpresets

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixreno.actions.device.therawave.DeviceStatusListener
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.util.deepCopy
import com.miravo.R
import com.miravo.databinding.FragmentEditPresetsRoutineBinding
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.LibraryCardList
import com.miravo.datarepo.api.retrofit.model.getGen5ProPresetId
import com.miravo.datarepo.api.retrofit.model.isPresetCard
import com.miravo.datarepo.api.retrofit.model.isPresetRoutine
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.home.theragunwave.routines.custompreset.model.ResFSeriesPresets
import com.miravo.ui.home.theragunwave.routines.custompreset.model.UnSyncedPresetModel
import com.miravo.ui.home.theragunwave.routines.custompreset.syncpreset.SyncProSensePresetFragment
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.toPx
import com.miravo.widget.alerts.AlertView
import java.util.Locale

/**
 * Nothing here caches the selection. Counts, limit checks and the lists handed to other screens
 * are always rebuilt from both adapters' getCheckedItemList, synced items first.
 */
class EditPresetsRoutineFragment: BasePresetsFragment() {

    /**
     * Kept for the fragment instance's whole life. onCreateView reuses it, so returning to this
     * screen shows the same view tree and adapters instead of rebuilding them.
     */
    private lateinit var binding: FragmentEditPresetsRoutineBinding
    private val navArgs by navArgs<EditPresetsRoutineFragmentArgs>()
    /**
     * Copied from the navigation args in onViewCreated. While null, syncChangesApi does nothing
     * after connecting, and the force-refresh check is left entirely to the view model.
     */
    private var defaultDevice: DeviceDetails? = null
    /**
     * Null means the lists have not been built yet. initViews uses that to load data only once per
     * instance.
     */
    private var syncedPresetListAdapter: SyncedPresetListAdapter? = null
    private var unSyncedPresetListAdapter: UnSyncedPresetListAdapter? = null
    /**
     * Stops the "Preset selection" screen event from firing more than once between onResume and
     * onPause.
     */
    private var isAnalyticsEventTriggered: Boolean = false


    /**
     * Inflates only on the first call. Later calls hand back the existing root, so list contents
     * and checked states survive navigating away and back.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return if (!this::binding.isInitialized) {
            binding = FragmentEditPresetsRoutineBinding.inflate(layoutInflater, container, false)
            binding.root
        } else {
            binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultDevice = navArgs.selectedDevice
        setUpViews()
    }

    /**
     * The no-internet layout appears only when nothing is stored and the connection check is not
     * strictly true, so a null result counts as offline. Retry re-runs the whole setup only if the
     * device is online at that moment; otherwise the tap has no effect.
     */
    private fun setUpViews() {
        if (viewModel.getLibraryStoredList().isNullOrEmpty() && isNetworkConnected() != true) {
            binding.lytNoInternet.visibility = View.VISIBLE
            binding.groupSyncChanges.visibility = View.GONE
            binding.viewNoInternet.btnRetry.setOnClickListener {
                if (isNetworkConnected() == true) {
                    setUpViews()
                }
            }
        } else {
            binding.lytNoInternet.visibility = View.GONE
            initViews()
        }
        // Runs after either branch, so back handling works on the no-internet layout too. On that
        // branch the adapters are still null, and their item listeners are attached on a later
        // successful retry.
        setUpClickListener()
        setOnBackPressHandler()
    }

    /**
     * If either adapter already exists, as when the reused view comes back, nothing is reloaded
     * and the existing lists and checks stay as they are.
     */
    private fun initViews() {
        if (syncedPresetListAdapter == null || unSyncedPresetListAdapter == null) {
            setListAdapter()
            loadData()
        }
    }

    /**
     * Stored data is used only when it has at least one entry and no refresh is forced. Example: 3
     * stored rows with no force goes straight to the preset ids, while an empty store calls
     * getAllLibrary with the force flag passed through.
     */
    private fun loadData() {
        val isForceUpdate = isLibraryForceUpdateRequire(defaultDevice)
        if ((viewModel.getLibraryStoredList()?.size ?: 0) > 0 && !isForceUpdate) {
            populatePresetsRoutines()
        } else {
            getAllLibrary(isForceUpdate)
        }
    }

    /**
     * For a known device, only THERAGUN and ROLLER types can force a refresh; other types return
     * false without asking the view model. With no device the view model decides on its own.
     */
    private fun isLibraryForceUpdateRequire(details: DeviceDetails?): Boolean {
            details?.let { deviceDetails ->
                return ((deviceDetails.toSupportedDevice().deviceType == SupportedDevices.DeviceType.THERAGUN
                        || deviceDetails.toSupportedDevice().deviceType == SupportedDevices.DeviceType.ROLLER)
                        && viewModel.isLibraryRefreshRequire(deviceDetails))
            }
            return viewModel.isLibraryRefreshRequire(details)
    }

    /**
     * Change animations are turned off so setItemChecked redraws a row in place when its check
     * state flips.
     */
    private fun setListAdapter() {
        binding.rvSyncedPreset.apply {
            layoutManager = LinearLayoutManager(context)
            syncedPresetListAdapter = SyncedPresetListAdapter(requireContext())
            adapter = syncedPresetListAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
        binding.rvUnSyncedPresets.apply {
            layoutManager = LinearLayoutManager(context)
            unSyncedPresetListAdapter = UnSyncedPresetListAdapter(requireContext())
            adapter = unSyncedPresetListAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    /**
     * Preset ids cached in the view model let the lists be built at once; otherwise they are
     * fetched from the CMS first.
     */
    private fun populatePresetsRoutines() {
        val presetsIdsList = viewModel.getFSeriesPresetsIds()
        if(presetsIdsList.isNullOrEmpty()) {
            getFSeriesPresetsApi()
        } else {
            getAllPresetRoutines()
        }
    }

    /**
     * Observed on the view's lifecycle, so results that arrive after the view is destroyed are not
     * delivered. An empty stored library on success shows the same empty state as an error.
     */
    private fun getFSeriesPresetsApi() {
        showLoading()
        viewModel.getFSeriesPresetsIdsCMS().observe(viewLifecycleOwner) {
            when (it) {
                is ApiResponse.Success -> {
                    if(viewModel.getLibraryStoredList().isNullOrEmpty()) {
                        hideLoading()
                        isEmptyRecyclerView(true)
                    } else {

                        val fSeriesPresets = it.data

                        if (fSeriesPresets != null) {
                            // The device read and upload happens only when all of these hold: the
                            // entry was from one of the two edit-preset flows, the server holds no
                            // ids, and the device is a Gen5 Pro. Loading stays visible until that
                            // chain ends.
                            if ((navArgs.navigationFrom == SyncProSensePresetFragment.NAVIGATION_FLOW_DEVICE_MANAGER_EDIT_PRESET || navArgs.navigationFrom == SyncProSensePresetFragment.NAVIGATION_FLOW_EDIT_DEVICE_EDIT_PRESET) &&
                                fSeriesPresets.presetIds.isEmpty() && FSeriesRepo.isGen5ProDevice()
                            ) {
                                // No preset ids are stored on the server for this Gen5 Pro device:
                                // read the presets from the device and save them to the server.
                                syncPresetsFromGen5AndSaveToServer()
                            } else {
                                hideLoading()
                                getAllPresetRoutines()
                            }
                        }
                    }
                }

                is ApiResponse.Error -> {
                    hideLoading()

                    if (it.apiErrorCode == 404) {
                        showSnackBarErrorMessage(getString(R.string.alert_api_error_error_occured))
                    } else {
                        showSnackBarErrorMessage(it.message)
                    }

                    syncedPresetListAdapter?.clear()
                    isEmptyRecyclerView(true)
                }
                else -> {}
            }
        }
    }

    /**
     * On success the names come from DeviceStatusListener's current state, not from the result
     * payload. Each name joins the trimmed title and subtitle with no separator: " Neck " and "
     * Relief" give "NeckRelief". A BLE error skips the upload and builds the lists from stored
     * data; other result types are ignored.
     */
    private fun syncPresetsFromGen5AndSaveToServer() {
        viewModel.readPresetNamesFromDevice().observe(this){
            if (it is BleResult.Success && it.data is BaseDeviceState) {
                val channelList = DeviceStatusListener.getDeviceState().presetInfo.presetDetails.map {
                    it.presetTitle.trim() +  it.presetSubTitle.trim()
                }
                updatePresetsOnServer({ getAllPresetRoutines() }, channelList)
            } else if (it is BleResult.Error) {
                hideLoading()
                getAllPresetRoutines()
            }
        }
    }

    /**
     * The names are wrapped in ResFSeriesPresets and sent for the last known default device, not
     * defaultDevice.
     */
    private fun updatePresetsOnServer(onSuccessListener: () -> Unit, channelList: List<String>) {
        val presetsRequestModel = ResFSeriesPresets(channelList)
        viewModel.syncPresetsToServer(viewModel.getLastKnownDefaultDevice(), presetsRequestModel).observe(this){
            // The result is not checked; the listener runs once the request has finished
            hideLoading()
            onSuccessListener()
        }
    }


    /**
     * In the alert, "sync changes" goes through syncChangesApi, which can still stop on the
     * selection-limit warning; "discard" leaves the screen without syncing.
     */
    private fun showAlertIfNeeded() {
        if (hasAnyUnsavedChanges()) {
            AlertView(activity).showAlertNew(
                getString(R.string.edit_preset_unsave_change_msg), getString(R.string.attachments_save_title),
                getString(R.string.edit_routine_preset_sync_changes), { syncChangesApi()}, activity?.getString(R.string.attachments_save_discard), {
                    navigateBack()
                }
            )
        } else {
            navigateBack()
        }
    }


    private fun onBackPressed(){
        showAlertIfNeeded()
    }

    /**
     * The callback is bound to the view lifecycle and removed when the view is destroyed. Any
     * exception while registering, such as having no activity, is reported instead of crashing.
     */
    private fun setOnBackPressHandler() {
        try {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
                OnBackPressedCallback(true){
                override fun handleOnBackPressed() {
                    this@EditPresetsRoutineFragment.onBackPressed()
                }
            })
        } catch (e:Exception){
            CrashReporter.notify(e)
        }
    }

    /**
     * Builds the synced list from FSeriesRepo and the unsynced candidates from every library row.
     * Gen5 Pro devices match preset cards by getGen5ProPresetId; other devices match preset
     * routines by presetId. A card already synced, or already seen in an earlier row, is skipped,
     * so each id appears once across both lists.
     */
    fun getAllPresetRoutines() {
        val mutableList: MutableList<UnSyncedPresetModel> = mutableListOf()
        val libraryList = viewModel.getLibraryStoredList()

        val syncedPresetList: ArrayList<LibraryCard> = arrayListOf()

        val syncedLibraryCardList = libraryList?.let { FSeriesRepo.getSyncedPresetsRoutineLibraryCards(it) }
        syncedLibraryCardList?.let {
            syncedPresetList.addAll(it)
        }
        // The synced list is filled first because the unsynced pass below checks against it to
        // avoid duplicates.
        syncedPresetListAdapter?.setList(syncedPresetList)

        libraryList?.forEach { data ->
            if (FSeriesRepo.isGen5ProDevice()) {
                data.routineCards.filter { presetCard ->
                    presetCard.isPresetCard()
                }.forEach { libraryCard ->
                    val existInAdapter = mutableList.any { it.libraryCard.getGen5ProPresetId() == libraryCard.getGen5ProPresetId() }
                    val existInSynced = syncedPresetList.any { it.getGen5ProPresetId() == libraryCard.getGen5ProPresetId() }

                    if(!existInAdapter && !existInSynced) {
                        // The deep copy means checking or heading this item does not change the
                        // card held in the stored library, which hasAnyUnsavedChanges compares
                        // against.
                        mutableList.add(UnSyncedPresetModel(libraryCard.deepCopy()))
                    }
                }
            } else {
                data.routineCards.filter { it.isPresetRoutine() }.forEach { libraryCard ->

                    val existInAdapter = mutableList.any { it.libraryCard.presetId == libraryCard.presetId }
                    val existInSynced = syncedPresetList.any { it.presetId == libraryCard.presetId }

                    if(!existInAdapter && !existInSynced) {
                        mutableList.add(UnSyncedPresetModel(libraryCard.deepCopy()))
                    }
                }
            }
        }

        // When the locale does not support alphabetic sorting, the unsynced list keeps library
        // order and gets no section headers.
        if (LocaleManager.isCurrentLocaleSupportAlphabeticSorting()) {
            // compareBy uses the uppercased, accent-free title, the same form the headers use, so
            // "apple" sorts before "Zebra".
            val sortedIntermediatePresetRoutineList =
                mutableList.subList(0, mutableList.lastIndex + 1)
                    .sortedWith(compareBy<UnSyncedPresetModel> { TheraBodyUtils.removeAccent(it.libraryCard.title.uppercase(Locale.ROOT)) })
                    .toMutableList()
            mutableList.forEachIndexed { index, item ->
                if (index < 0) sortedIntermediatePresetRoutineList.add(
                    index, item
                )
                if (index > mutableList.lastIndex) sortedIntermediatePresetRoutineList.add(item)
            }
            // The sorted items replace the list's contents in place, so the same list object goes
            // to the adapter.
            mutableList.clear()
            mutableList.addAll(sortedIntermediatePresetRoutineList)

            // The first item of each initial letter gets that letter as its section header
            var lastHeader = ""
            // Example: sorted titles "Ankle", "Arm", "Back" give header "A" on Ankle, none on Arm
            // and "B" on Back. Because accents are removed, "Élan" and "Easy" share the "E"
            // section.
            mutableList.forEachIndexed { index, model ->
                if (index in 0..mutableList.lastIndex) {
                    val header = TheraBodyUtils.removeAccent(
                        model.libraryCard.title.first().toString().uppercase(Locale.ROOT)
                    )
                    if (lastHeader != header) {
                        model.headerTitle = header
                        lastHeader = header
                    }
                }
            }
        }
        unSyncedPresetListAdapter?.setList(mutableList)

        // The last-synced time is shown only when the repo holds preset ids.
        if (!FSeriesRepo.fSeriesPresetsIdList.isNullOrEmpty()) {
            binding.txtSyncTime.visibility = View.VISIBLE
            binding.txtSyncTime.text = getString(R.string.preset_last_synced, FSeriesRepo.getLastSyncedDateAndTime(requireContext()))
        } else {
            binding.txtSyncTime.visibility = View.GONE
        }

        // Order matters here: empty-state visibility first, then selection text, button tint and
        // the sync group, then the counts pushed into both adapters, and finally the analytics
        // check.
        isEmptyRecyclerView()
        updateUiOnItemCheck()
        updateSelectedCount()
        screenViewAnalytics()
    }


    /**
     * Logs only when at least one preset is checked, with names joined by ", ". If nothing is
     * checked yet, the flag stays false, so a later call from getAllPresetRoutines or onResume can
     * still log.
     */
    private fun screenViewAnalytics() {

        val selectedPresets = getSelectedPresetsBundle()
        val csvPresetNames = selectedPresets.map { it.title }.joinToString()

        if((isAnalyticsEventTriggered).not() && csvPresetNames.isNotEmpty()) {
            AnalyticsLogger.logScreenEvent(
                "Preset selection",
                bundleOf("PresetNames" to csvPresetNames)
            )
            isAnalyticsEventTriggered = true
        }
    }

    /**
     * The sync bar shows only while the checked selection differs from the synced one.
     */
    private fun updateSyncChangesState() {
        val hasAnyUnsavedChanges = hasAnyUnsavedChanges()
        binding.groupSyncChanges.visibility = if (hasAnyUnsavedChanges) View.VISIBLE else View.GONE
    }

    /**
     * Collects the checked cards, synced adapter first and then unsynced, in the same order
     * getSelectedPresetsBundle uses. If both adapters are empty or unbuilt, the result is always
     * false. If the stored library is null, the null comparison counts as a change.
     */
    private fun hasAnyUnsavedChanges(): Boolean {
        val routineIdsList = arrayListOf<LibraryCard>().apply {
            syncedPresetListAdapter?.getCheckedItemList()?.let {
                if(it.isNotEmpty()) {
                    addAll(it)
                }
            }
            unSyncedPresetListAdapter?.getCheckedItemList()?.let {
                if(it.isNotEmpty()) {
                    addAll(it)
                }
            }
        }

        // This returns true only when either list has items and the checked cards differ from the
        // synced cards in the stored library. It uses List equality, so order counts, with synced
        // picks before unsynced ones. Example: synced [A, B] with B unchecked gives [A] != [A, B],
        // so the result is true.
        if (syncedPresetListAdapter?.getList().isNullOrEmpty().not() || unSyncedPresetListAdapter?.getList().isNullOrEmpty().not()) {
            val syncedPresetsRoutineLibraryCards = viewModel.getLibraryStoredList()?.let { libraryList ->
                FSeriesRepo.getSyncedPresetsRoutineLibraryCards(libraryList)
            }
            if (syncedPresetsRoutineLibraryCards != routineIdsList) {
                return true
            }
        }
        return false
    }

    /**
     * The button gets the brand tint only when the count equals the limit exactly. Example: with a
     * limit of 5, four checked items leave it grey.
     */
    private fun updateUiOnItemCheck() {

        val selectedItemCount = (syncedPresetListAdapter?.getCheckedItemList()?.size ?: 0) + (unSyncedPresetListAdapter?.getCheckedItemList()?.size ?: 0)

        binding.txtSelection.text = getString(R.string.edit_routine_preset_selected_of, selectedItemCount, FSeriesRepo.getRoutineSelectionLimit())

        if(this.isRoutineSelectionReached()) {
            ViewCompat.setBackgroundTintList(binding.btnSyncChanges, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.surface_brand)))
            binding.btnSyncChanges.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        } else {
            ViewCompat.setBackgroundTintList(binding.btnSyncChanges, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.accent_grey)))
            binding.btnSyncChanges.setTextColor(ContextCompat.getColor(requireContext(), R.color.accent_darker_grey))
        }

        updateSyncChangesState()
    }

    /**
     * Error mode decides only from the unsynced adapter and never shows the synced section. Normal
     * mode checks each list. Example: 2 synced and 0 unsynced shows the synced section, hides the
     * unsynced list and hides the no-content layout.
     */
    private fun isEmptyRecyclerView(isFromError: Boolean = false) {
        if(isFromError) {
            if((unSyncedPresetListAdapter?.itemCount ?: 0) <= 0) {
                binding.rvUnSyncedPresets.visibility = View.GONE
                binding.groupSyncChanges.visibility = View.GONE
                binding.lytNoContent.visibility = View.VISIBLE
            } else {
                binding.rvUnSyncedPresets.visibility = View.VISIBLE
                binding.lytNoContent.visibility = View.GONE
            }

        } else {
            if((syncedPresetListAdapter?.itemCount ?: 0) <= 0) {
                binding.constSyncedPresets.visibility = View.GONE
            } else {
                binding.constSyncedPresets.visibility = View.VISIBLE
            }

            if((unSyncedPresetListAdapter?.itemCount ?: 0) <= 0) {
                binding.rvUnSyncedPresets.visibility = View.GONE
            } else {
                binding.rvUnSyncedPresets.visibility = View.VISIBLE
            }

            if((syncedPresetListAdapter?.itemCount ?: 0) <= 0 && (unSyncedPresetListAdapter?.itemCount ?: 0) <= 0) {
                binding.groupSyncChanges.visibility = View.GONE
                binding.lytNoContent.visibility = View.VISIBLE
            } else {
                binding.lytNoContent.visibility = View.GONE
            }

        }

    }

    /**
     * A successful response with null or empty row cards is treated like an error and shows the
     * error-mode empty state. Otherwise it continues into the preset-id step.
     */
    private fun getAllLibrary(isForceUpdate: Boolean = false) {
        showLoading()

        viewModel.getTheragunWaveLibrary(isForceUpdate).observe(viewLifecycleOwner) {

            when (it) {
                is ApiResponse.Success -> {
                    hideLoading()
                    val libraryObj = it.data

                    if (libraryObj?.libraryRowCard.isNullOrEmpty()) {
                        isEmptyRecyclerView(true)
                    } else {
                        if (libraryObj != null) {
                            populatePresetsRoutines()
                        }
                    }
                }

                is ApiResponse.Error -> {
                    hideLoading()

                    if (it.apiErrorCode == 404) {
                        showSnackBarErrorMessage(getString(R.string.alert_api_error_error_occured))
                    } else {
                        showSnackBarErrorMessage(it.message)
                    }

                    syncedPresetListAdapter?.clear()
                    isEmptyRecyclerView(true)
                }
                else -> {}
            }
        }

    }

    /**
     * Does nothing when the view model has no last known default device. An empty language code
     * means the device's stored locale is used. Gen5 goes to the sync preset screen and other
     * devices to the ProSense sync screen, both receiving the checked cards in
     * synced-then-unsynced order.
     */
    private fun navigateToSyncPreset(cmsLanguageCode: String = "", isTGGen5: Boolean = false) {

        viewModel.getLastKnownDefaultDevice()?.let { device ->
            val presetList = LibraryCardList()
            syncedPresetListAdapter?.getCheckedItemList()?.let {
                presetList.addAll(it)
            }

            unSyncedPresetListAdapter?.getCheckedItemList()?.let {
                presetList.addAll(it)
            }

            val language = if (cmsLanguageCode == "") device.details.locale else cmsLanguageCode
            if (isTGGen5) {
                navigateHandle(
                    EditPresetsRoutineFragmentDirections.actionToSyncPresetFragment(
                        device,
                        presetList,
                        navArgs.navigationFrom,
                        language
                    )
                )
            } else {
                navigateHandle(
                    EditPresetsRoutineFragmentDirections.actionToSyncProSensePresetFragment(
                        device,
                        presetList,
                        navArgs.navigationFrom,
                        language
                    )
                )
            }
        }

    }

    /**
     * Retry on the no-content view calls loadData directly and skips initViews' adapter guard, so
     * the lists are rebuilt on each retry. The reorder tap is logged whether or not navigation
     * happens.
     */
    private fun setUpClickListener() {

        binding.imgBack.setOnClickListener {
            this.onBackPressed()
        }

        binding.viewNoContent.btnRetry.setOnClickListener {
            loadData()
        }

        binding.btnReorder.setOnClickListener {

            // Reorder opens only at exactly the selection limit; any other count shows the warning
            // with the limit.
            if (isRoutineSelectionReached()) {
                navigateHandle(
                    EditPresetsRoutineFragmentDirections.actionEditPresetRoutineFragmentToReorderPresetsFragment(
                        getSelectedPresetsBundle(), navArgs.navigationFrom
                    )
                )
            } else {
                val errorMsg = getString(R.string.preset_error_selection, FSeriesRepo.getRoutineSelectionLimit())
                showSnackBarWarningMessage(errorMsg)
            }
            AnalyticsLogger.logButtonTapEvent("Reorder preset")

        }

        binding.btnSyncChanges.setOnClickListener {
            syncChangesApi()
            AnalyticsLogger.logButtonTapEvent("Edit sync changes")
        }

        // The adapters are null when setup ran on the no-internet branch, so these registrations
        // are skipped then. They are attached when a successful retry runs setup again after
        // initViews.
        syncedPresetListAdapter?.setOnClickListener(object :
            SyncedPresetListAdapter.OnItemClickListener {

            override fun onItemClick(position: Int, libraryCard: LibraryCard) {
                // A toggle is allowed below the limit, or when unchecking. Checking a new item at
                // the limit shows a warning instead. The warning is lifted above the sync button
                // when that button is visible: for example, a 48px button plus 12dp at density 3
                // (36px) gives 84px.
                if(!isRoutineSelectionReached() || libraryCard.isRoutineChecked){
                    libraryCard.isRoutineChecked = !libraryCard.isRoutineChecked
                    syncedPresetListAdapter?.setItemChecked(position, libraryCard)
                    itemCheckUncheckAnalyticsEvent(libraryCard)
                } else {
                    val bottomMargin = if (binding.btnSyncChanges.isVisible) binding.btnSyncChanges.height + 12.toPx().toInt() else 0
                    showSnackBarWarningMessage(getString(R.string.preset_warning_selection, FSeriesRepo.getRoutineSelectionLimit()),bottomMargin, -10.toPx().toInt())
                }
                updateUiOnItemCheck()
                updateSelectedCount()
            }
        })

        unSyncedPresetListAdapter?.setOnClickListener(object :
            UnSyncedPresetListAdapter.OnItemClickListener {

            override fun onItemClick(position: Int, libraryCard: LibraryCard) {
                if(!isRoutineSelectionReached() || libraryCard.isRoutineChecked){
                    libraryCard.isRoutineChecked = !libraryCard.isRoutineChecked
                    unSyncedPresetListAdapter?.setItemChecked(position, libraryCard)
                    itemCheckUncheckAnalyticsEvent(libraryCard)
                } else {
                    val bottomMargin = if (binding.btnSyncChanges.isVisible) binding.btnSyncChanges.height + 12.toPx().toInt() else 0
                    showSnackBarWarningMessage(getString(R.string.preset_warning_selection, FSeriesRepo.getRoutineSelectionLimit()),bottomMargin, -10.toPx().toInt())
                }
                updateUiOnItemCheck()
                updateSelectedCount()
            }

        })

    }

    /**
     * Runs after the toggle, so "Add preset" means the card is now checked and "Remove preset"
     * means it is now unchecked.
     */
    private fun itemCheckUncheckAnalyticsEvent(libraryCard: LibraryCard) {
        if(libraryCard.isRoutineChecked) {
            AnalyticsLogger.logButtonTapEvent("Add preset", bundleOf(
                "RoutineName" to libraryCard.title,
                "ContentfulId" to libraryCard.cardId))
        } else {
            AnalyticsLogger.logButtonTapEvent("Remove preset", bundleOf(
                "RoutineName" to libraryCard.title,
                "ContentfulId" to libraryCard.cardId))
        }
    }

    /**
     * Each adapter receives the total across both lists, not its own count.
     */
    private fun updateSelectedCount() {
        val count = (syncedPresetListAdapter?.getCheckedItemList()?.size ?: 0) + (unSyncedPresetListAdapter?.getCheckedItemList()?.size ?: 0)
        syncedPresetListAdapter?.setCheckedCount(count)
        unSyncedPresetListAdapter?.setCheckedCount(count)
    }

    /**
     * Uses equality, not at-least. Clicks cannot push the count past the limit, because checking
     * is blocked once the two are equal.
     */
    private fun isRoutineSelectionReached() =
        ((syncedPresetListAdapter?.getCheckedItemList()?.size ?: 0) + (unSyncedPresetListAdapter?.getCheckedItemList()?.size ?: 0)) == FSeriesRepo.getRoutineSelectionLimit()

    /**
     * Synced checks come first, then unsynced, and the reorder screen receives them in that order.
     */
    private fun getSelectedPresetsBundle(): LibraryCardList {
        val presetList = LibraryCardList()
        presetList.addAll(syncedPresetListAdapter?.getCheckedItemList() ?: arrayListOf())
        presetList.addAll(unSyncedPresetListAdapter?.getCheckedItemList() ?: arrayListOf())
        return presetList
    }

    /**
     * Works only at exactly the limit and, after connecting, only when defaultDevice is set.
     * Devices with new Gen5 preset support skip the locale lookup. For other devices, the success
     * callback passes a locale code, and the failure callback passes none, so navigateToSyncPreset
     * falls back to the stored device locale.
     */
    private fun syncChangesApi() {

        if (isRoutineSelectionReached()) {

            connectToDevice {
                defaultDevice?.let { it ->
                    if (SupportedDevices.isDeviceHasNewGen5PresetSupport(it)) {
                        navigateToSyncPreset(isTGGen5 = true)
                    } else {
                        getLocaleFromDevice(
                            it,
                            { navigateToSyncPreset(it.details.locale) },
                            { navigateToSyncPreset() }
                        )
                    }
                }
            }
        } else {
            val errorMsg = getString(R.string.preset_error_selection, FSeriesRepo.getRoutineSelectionLimit())
            showSnackBarWarningMessage(errorMsg)
        }

    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * Hides the bottom navigation on every resume and tries the screen event again, which logs
     * once checked items exist.
     */
    override fun onResume() {
        super.onResume()
        isShowBottomNavigation(false)
        screenViewAnalytics()
    }

    override fun onPause() {
        super.onPause()
        // Cleared so that the next resume can log the screen event again.
        isAnalyticsEventTriggered = false
    }

}
