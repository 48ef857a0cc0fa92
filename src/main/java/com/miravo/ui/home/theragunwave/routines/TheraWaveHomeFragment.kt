/*
 * Shows the routine library for the current default device as a RecyclerView of rows, with a
 * filter bar, an optional onboarding header at the top, empty and offline states, and a blocking
 * firmware dialog. onCreateView reuses the retained binding, and onViewCreated goes through
 * setUpViews to initView. initView registers the device observer, builds the adapter once and
 * starts getAllLibrary, which fills the adapter and then refreshes filter options and the custom
 * header. Emissions from HomeActivity.deviceDialogObservable either force a reload or rebuild the
 * list from RoutineRepo's cached library. The fragment fields lastKnownLibrary, isStretching and
 * parentRoutinesAdapter carry state between these paths, and onResume uses them to re-apply
 * filters and re-check firmware.
 */
package com.miravo.ui.home.theragunwave.routines

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectionStatus
import com.miravo.R
import com.miravo.databinding.FragmentTheraWaveTfGoggleHomeBinding
import com.miravo.datarepo.consts.bodyPartLabel
import com.miravo.datarepo.AttachmentPreferenceRepo
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.OnBoardingRoutineRepo
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.LibraryRowCard
import com.miravo.datarepo.api.retrofit.model.getAttachmentsNameString
import com.miravo.datarepo.api.retrofit.model.getLibraryWithoutOnBoarding
import com.miravo.datarepo.api.retrofit.model.getTotalDuration
import com.miravo.datarepo.api.retrofit.model.isBreathingRoutine
import com.miravo.datarepo.api.retrofit.model.isHRRoutine
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.deeplinks.DeeplinkManager
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.HomeActivity
import com.miravo.ui.base.BaseHomeFragment
import com.miravo.ui.firmware.alert.FirmwareUpdateRequiredDialogFragment
import com.miravo.ui.home.theragunwave.routines.adapter.ParentRoutinesAdapter
import com.miravo.ui.home.theragunwave.routines.adapter.model.FilterModel
import com.miravo.ui.home.theragunwave.routines.adapter.model.LibraryCustomView
import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel
import com.miravo.ui.home.theragunwave.routineplayer.theragunf.TGProPlusSenseRoutinePlayer
import com.miravo.utils.BleDeviceActionsUtils
import com.miravo.utils.ProgressUtils
import com.miravo.utils.ScrollStateHolder
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.navigateToGraphWithStartDestination
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.alerts.lock.UnLockDeviceAlertView
import com.miravo.widget.filterview.FilterView
import com.google.android.material.progressindicator.LinearProgressIndicator

/**
 * Keeps its binding and adapter across view recreation, so returning to this screen shows the same
 * list and scroll state without reloading.
 */
class TheraWaveHomeFragment : BaseHomeFragment() {

    /**
     * Fetched again in every onCreateView from a provider scoped to this fragment, so the same
     * instance survives view recreation.
     */
    internal lateinit var viewModel: TheraWaveViewModel
    /**
     * Stays initialized after the view is destroyed; onCreateView hands back this same root
     * instead of inflating again.
     */
    internal lateinit var binding: FragmentTheraWaveTfGoggleHomeBinding
    /**
     * Null until setUpCardList runs, and most callers go through ?. so, before then, their adapter
     * updates do nothing.
     */
    internal var parentRoutinesAdapter: ParentRoutinesAdapter? = null
    /**
     * Library name last shown; it is compared with RoutineRepo.lastKnowLibrary to decide whether
     * the list or onboarding header must be rebuilt.
     */
    private var lastKnownLibrary: String = ""
    /**
     * Snapshot of the stretch preference taken after a successful load; onResume compares it with
     * the stored preference to spot a change made on another screen.
     */
    private var isStretching: Boolean = false
    /**
     * Shared with every ParentRoutinesAdapter built here and written into the saved state bundle.
     */
    private lateinit var scrollStateHolder: ScrollStateHolder
    /**
     * The view lifecycle owner that already observes the device dialog, so calling initView again
     * on the same view does not register a second observer.
     */
    private var deviceDialogObserverOwner: LifecycleOwner? = null
    /**
     * Built when the fragment is constructed with the device known at that moment;
     * checkIfDeviceIsOnLatestFWVersion replaces it with a new instance before each show.
     */
    private var forceFirmwareDialog = FirmwareUpdateRequiredDialogFragment.newInstance(
        DeviceRepo.lastKnowDefaultDevice
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Built once per fragment instance so the adapter kept with the retained binding shares
        // it; the first view creation restores positions from the saved state.
        if (!::scrollStateHolder.isInitialized) {
            // Only the first view creation passes savedInstanceState, so later recreations keep
            // the positions already held in memory.
            scrollStateHolder = ScrollStateHolder(savedInstanceState)
        }
        viewModel = ViewModelProvider(this)[TheraWaveViewModel::class.java]
        // A retained binding means the adapter, listeners and list data are still in place and
        // only the root must be returned.
        if (::binding.isInitialized) {
            // When the old root is still attached to a parent (for example while a fragment
            // transition is running), endViewTransition ends its pending disappearing transition
            // in that parent before the same view is handed back.
            if ((binding.root.parent) != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
            return binding.root
        }
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentTheraWaveTfGoggleHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard is needed because reading an uninitialized lateinit property throws, and state
        // can be saved before any view was created.
        if (::scrollStateHolder.isInitialized) {
            scrollStateHolder.onSaveInstanceState(outState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setUpViews runs first so the adapter and list visibility exist before the header
        // animation and filter view are tied to rvRoutines.
        super.onViewCreated(view, savedInstanceState)
        isShowBottomNavigation(true)
        setUpViews()
        setHeaderAnimation(binding.appbarLayout, binding.includeHomeHeader, binding.rvRoutines)
        setFilterView()
    }

    private fun setFilterView() {
        // The filter view gets the list so it can act on it directly, for example when it scrolls
        // or resets.
        binding.filterView.setHomeRecyclerView(binding.rvRoutines)
        binding.filterView.setOnFilterChangeListener(object :
            FilterView.OnFilterChangeListener {
            override fun onFilterApplied(selectedFilter: List<RoutineFilterModel>, onComplete : () -> Unit) {
                // Called with isStretchStepChange left false, so an applied filter always scrolls
                // the list back to the top.
                setFilters(selectedFilter, onComplete = onComplete)
            }

            override fun onFilterCheckChanged(
                selectedFilter: List<RoutineFilterModel>,
                item: RoutineFilterModel?,
                filterModel: FilterModel
            ) {
                // Only a check change in the "Body Part" filter type recomputes option states
                // before Apply; for other types the options stay as they are until the filter is
                // applied.
                if(item?.filterTypeId == "Body Part"){
                    getUpdatedFilterOptionList(callBack = { filters -> binding.filterView.updateFilterList(filters) })
                }
            }

            override fun onDialogCanceled(item: RoutineFilterModel?) {
                // A cancelled "Body Part" dialog triggers the same recompute, so the option list
                // is rebuilt from the filter view's current selection.
                if(item?.filterTypeId == "Body Part"){
                    getUpdatedFilterOptionList(callBack = { filters -> binding.filterView.updateFilterList(filters) })
                }
            }
        })
    }

    /**
     * Filters are computed by the view model and returned in a callback; isStretchStepChange keeps
     * the scroll position when onResume re-runs the same filters after a stretch preference
     * change.
     */
    private fun setFilters(
        selectedFilter: List<RoutineFilterModel>,
        isStretchStepChange: Boolean = false,
        onComplete: () -> Unit = {}
    ) {
        // The whole adapter list is replaced and redrawn, not diffed, so every row rebinds.
        viewModel.filterRoutineList(selectedFilter) { results ->
            parentRoutinesAdapter?.setList(results)
            parentRoutinesAdapter?.notifyDataSetChanged()
            if (!isStretchStepChange) {
                binding.rvRoutines.scrollToPosition(0)
            }

            binding.filterView.setTotalRoutines(parentRoutinesAdapter?.getTotalChildCount() ?: 0)
            // onComplete runs from inside the option-list callback, so it fires only after the
            // options are updated and only when the filter view returns a current filter list.
            updateFilterOptionList(callBack = { onComplete() })

            // When the result leaves no filter active, the onboarding rows and header are prepared
            // again and the filter view goes back to its default look.
            if(!binding.filterView.isFilterApplied()){
                OnBoardingRoutineRepo.prepareOnBoardingRoutineList()
                checkCustomViewShowCompatibility()
                binding.filterView.resetFilterView()
            }
            // A null adapter counts as zero children; for example, a total of 3 hides the empty
            // layout and lets the toolbar collapse, while 0 takes the else branch.
            if ((parentRoutinesAdapter?.getTotalChildCount() ?: 0 > 0)) {
                binding.lytNoFilter.visibility = View.GONE
                enableToolbarScrolling(binding.collapsingToolbar)
            } else {
                // Empty result: the empty state is logged, the no-filter layout is shown, and
                // toolbar scrolling is turned off because there is nothing to scroll under it.
                binding.filterView.logEmptyStateScreenViewEvent()
                binding.lytNoFilter.visibility = View.VISIBLE
                // The listener is set again on every empty result, which replaces the previous one
                // instead of stacking.
                binding.viewNoFilterAvailable.btnClearFilters.setOnClickListener {
                    AnalyticsLogger.logButtonTapEvent("Empty State Clear")
                    clearAllFilters()
                }
                disableToolbarScrolling(binding.collapsingToolbar)
            }
        }
    }

    private fun clearAllFilters(){
        // The empty layout is hidden first, so it does not stay on screen while the filter view
        // clears its selection.
        binding.lytNoFilter.visibility = View.GONE
        binding.filterView.clearAllFilters()
    }

    private fun setUpViews() {
        // A null network state counts as offline, because only an explicit true takes this branch.
        if (isNetworkConnected() == true) {
            setInitViewOrCacheView()
        } else {
            // Offline with a cached library still builds the list from that cache; only offline
            // with no cache shows the no-internet screen.
            if (RoutineRepo.library != null) {
                setInitViewOrCacheView()
            } else {
                binding.rvRoutines.visibility = View.GONE
                binding.lytNoInternet.visibility = View.VISIBLE
                // Retry does nothing until the network is back. If the adapter already exists,
                // setUpCardList rebuilds it and reloads. If it is null, setUpViews reaches
                // initAdapter, which builds it.
                binding.viewNoInternet.btnRetry.setOnClickListener {
                    if (isNetworkConnected() == true) {
                        if (binding.rvRoutines.adapter != null) {
                            setUpCardList()
                        }
                        setUpViews()
                        checkCustomViewShowCompatibility()
                    }
                }
            }
        }
    }

    /**
     * Shows the list, hides the offline screen, then wires the list up through initView.
     */
    private fun setInitViewOrCacheView() {
        binding.rvRoutines.visibility = View.VISIBLE
        binding.lytNoInternet.visibility = View.GONE
        if (binding.rvRoutines.adapter != null) {
            // An adapter that is attached but empty, with no library in RoutineRepo, means an
            // earlier load produced nothing, so the library is fetched again here.
            if (parentRoutinesAdapter != null && parentRoutinesAdapter?.itemCount!! <= 0 && RoutineRepo.library == null) {
                getAllLibrary()
            }
        }
        initView()
        setRecyclerViewReference(binding.rvRoutines, binding.appbarLayout)
    }

    /**
     * Order matters: the device observer and header go first, then initAdapter, which may start
     * the library load, then the retry listener.
     */
    private fun initView() {
        observerDeviceDialogState()
        setDMHeader()
        initAdapter()
        setClickListeners()
    }

    /**
     * Asks OnBoardingRoutineRepo which custom view belongs at the top of the list and passes three
     * callbacks: show, remove and refresh. It does nothing when the adapter list is null or empty.
     */
    private fun checkCustomViewShowCompatibility() {
        val routineList = parentRoutinesAdapter?.list
        if (!routineList.isNullOrEmpty()) {
            OnBoardingRoutineRepo.manageCustomView(routineList, { customViewType ->
                when (customViewType) {
                    // The onboarding header is inserted as the list's first item and the list gets
                    // header padding; any other view type only resets the padding to its default.
                    OnBoardingRoutineRepo.CustomViewType.ONBOARDING_HEADER -> {
                        getOnBoardingHeaderView()?.let { headerView ->
                            parentRoutinesAdapter?.let { adapter ->
                                addHeaderView(routineList, headerView, adapter, binding.rvRoutines)
                            }
                            setRecyclerViewPadding(true, binding.rvRoutines)
                        }
                    }
                    else -> setRecyclerViewPadding(rvRoutines = binding.rvRoutines)
                }
            }, {
                // A custom view is only ever expected at index 0, so removal checks that slot
                // alone and leaves ordinary rows untouched.
                if (routineList.getOrNull(0) is LibraryCustomView) {
                    routineList.removeAt(0)
                    parentRoutinesAdapter?.notifyDataSetChanged()
                }
            }, { customViewType, isRefreshRequired ->
                when (customViewType) {
                    // Refresh compares the progress indicator tag of the header now shown with the
                    // tag of a freshly built header.
                    OnBoardingRoutineRepo.CustomViewType.ONBOARDING_HEADER -> {
                        getOnBoardingHeaderView()?.let { headerView ->
                            val currentTag = (routineList.getOrNull(0) as? LibraryCustomView)?.view
                                ?.findViewById<LinearProgressIndicator>(R.id.progressIndicator)?.tag
                            val newTag =
                                headerView.findViewById<LinearProgressIndicator>(R.id.progressIndicator)?.tag
                            // Nothing to refresh when progress and library are unchanged
                            if (currentTag == newTag && RoutineRepo.lastKnowLibrary == lastKnownLibrary && !isRefreshRequired) {
                                // Leaves only this let block, so neither the header nor the
                                // padding is touched when nothing changed.
                                return@let
                            }
                            parentRoutinesAdapter?.let { adapter ->
                                refreshHeaderView(routineList, headerView, adapter, binding.rvRoutines)
                            }
                            setRecyclerViewPadding(true, binding.rvRoutines)
                        }
                    }
                    else -> setRecyclerViewPadding(rvRoutines = binding.rvRoutines)
                }
            })
        }
    }

    /**
     * Registers one observer per view lifecycle. A recreated view brings a new viewLifecycleOwner,
     * so the check fails and a new observer is added for it.
     */
    private fun observerDeviceDialogState() {
        if (deviceDialogObserverOwner === viewLifecycleOwner) return
        deviceDialogObserverOwner = viewLifecycleOwner
        HomeActivity.deviceDialogObservable.observe(viewLifecycleOwner) { device ->

            AttachmentPreferenceRepo.updateSuperSoftStatusIfRequire()

            // A forced reload needs an adapter to fill. It scrolls to the top, fetches with force,
            // resets the filters, and lets the onboarding widget be shown again.
            if (binding.rvRoutines.adapter != null && isLibraryForceUpdateRequire(device)) {
                binding.rvRoutines.scrollToPosition(0)
                "Library updating forcefully".debugLog()
                getAllLibrary(true)
                binding.filterView.resetFilterView()
                OnBoardingRoutineRepo.resetOnboardingWidgetShown()
            } else {
                // Without a forced reload, the list is rebuilt from RoutineRepo's cached library
                // after promo-tile filtering for the current device.
                val updatedLibraryName = RoutineRepo.lastKnowLibrary
                val filteredList = RoutineRepo.getPromoTileFilteredList(RoutineRepo.library?.copy(), viewModel.lastKnownDefaultDevice)
                val libraryItems = filteredList?.libraryRowCard
                // The list is only replaced when the library name changed or the adapter's device
                // id differs from the view model's, so repeated emissions for the same device
                // leave the list and filters alone.
                if ((updatedLibraryName != lastKnownLibrary) ||
                    (parentRoutinesAdapter?.defaultDevice?.details?.id != viewModel.lastKnownDefaultDevice?.details?.id)) {

                    libraryItems?.let { list ->
                        RoutineRepo.applyFilterTags(viewModel.lastKnownDefaultDevice)
                        binding.filterView.resetFilterView()
                        binding.lytNoFilter.visibility = View.GONE
                        lastKnownLibrary = updatedLibraryName
                        parentRoutinesAdapter?.setList(list.toMutableList())
                    }
                }
                // The onboarding header is only re-evaluated while no filter is active, because it
                // is not meant to appear above a filtered list.
                if(!binding.filterView.isFilterApplied()){
                    OnBoardingRoutineRepo.prepareOnBoardingRoutineList()
                    checkCustomViewShowCompatibility()
                }
            }

            viewModel.lastKnownDefaultDevice?.let { device ->
                val isDeviceChanged = parentRoutinesAdapter?.defaultDevice?.details?.id != device.details.id
                // The adapter gets the device when either its model or its id changed, so
                // switching between two units of the same model still updates it.
                if(parentRoutinesAdapter?.defaultDevice?.details?.deviceModelId != device.details.deviceModelId || isDeviceChanged){
                    parentRoutinesAdapter?.updateDefaultDevice(device)
                }

                if(isDeviceChanged){
                    // FSeries preset id caches are cleared only on an id change, not on a model
                    // change alone.
                    FSeriesRepo.clearFSeriesPresetIdsCache()
                }
            }

            // The header is refreshed last, so it reflects the device and library state set above.
            setDMHeader()
        }
    }

    /**
     * Decides whether the library must be fetched again for the given device. A null device and
     * THERAGUN or ROLLER device types go to the view model, and every other device type returns
     * false without asking it.
     */
    private fun isLibraryForceUpdateRequire(device: DeviceDetails?): Boolean {
        return if (device == null) {
            viewModel.isLibraryRefreshRequire(device)
        } else {
            if (device.toSupportedDevice().deviceType == SupportedDevices.DeviceType.THERAGUN || device.toSupportedDevice().deviceType == SupportedDevices.DeviceType.ROLLER) {
                viewModel.isLibraryRefreshRequire(device)
            } else false
        }
    }

    private fun initAdapter() {
        // Builds the adapter only once per retained binding; a recreated view keeps the existing
        // adapter and skips the reload.
        if (binding.rvRoutines.adapter == null) {
            setUpCardList()
        }
    }

    private fun setUpCardList() {
        // Each call installs a new layout manager and adapter, which drops the previous adapter's
        // list and listeners.
        binding.rvRoutines.layoutManager = LinearLayoutManager(binding.rvRoutines.context)
        parentRoutinesAdapter =
            ParentRoutinesAdapter(requireContext(), scrollStateHolder).also {
                binding.rvRoutines.adapter = it
            }
        // Only LibraryCard items are acted on: the tap is logged with the card's title and id,
        // then navigation goes to the pre-routine screen.
        parentRoutinesAdapter?.setOnClickListener { model, _, _ ->
            if (model is LibraryCard) {
                AnalyticsLogger.logEvent(
                    "button_tap", bundleOf(
                        "Action" to "Routine Carousel",
                        "RoutineName" to model.title,
                        "ContentfulId" to model.cardId,
                    )
                )
                navigateHandle(TheraWaveHomeFragmentDirections.actionRoutineFragmentToPreRoutineFragment(model))
            }
        }
        parentRoutinesAdapter?.setOnPromoTileClickListener { url ->
            TheraBodyUtils.openUrlInWebBrowser(url, activity)
        }
        // Whether this load is forced follows the same device rule as the device observer.
        val isForceUpdate = isLibraryForceUpdateRequire(viewModel.lastKnownDefaultDevice)

        getAllLibrary(isForceUpdate)
    }


    private fun setDMHeader() {
        // The header's action option opens search and logs the tap first.
        setupDeviceManagementHeaderView(
            true, binding.includeHomeHeader, onActionOptionClickListener = {
                AnalyticsLogger.logButtonTapEvent("Search Start")
                navigateHandle(
                    TheraWaveHomeFragmentDirections.actionRoutineFragmentToSearchFragment()
                )
            }, baseHomeVM = viewModel
        )
    }

    private fun getAllLibrary(isForceUpdate: Boolean = false) {
        // The loader shown here is hidden in the Error and Success branches; other results leave
        // it showing.
        showLoading()
        viewModel.getTheragunWaveLibrary(isForceUpdate)
            .observe(viewLifecycleOwner) { result ->
                when (result) {
                    is ApiResponse.Error -> {
                        hideLoading()
                        // On error the list is emptied, so isEmptyRecyclerView below shows the
                        // no-content screen.
                        parentRoutinesAdapter?.setList(mutableListOf())
                    }

                    is ApiResponse.Success -> {
                        // Recorded before the list is built, so later device emissions compare
                        // against the library that produced this list.
                        lastKnownLibrary = RoutineRepo.lastKnowLibrary
                        result.data?.let { data ->
                            val filteredList = RoutineRepo.getPromoTileFilteredList(data.copy(), viewModel.lastKnownDefaultDevice)
                            filteredList?.let { filteredList ->
                                handleDeepLinkIfRequire(filteredList.libraryRowCard)
                                // Onboarding rows are left out of the adapter list;
                                // checkCustomViewShowCompatibility then decides whether a header
                                // goes in index 0.
                                val list = filteredList.getLibraryWithoutOnBoarding().toMutableList()
                                parentRoutinesAdapter?.setList(list)
                                checkCustomViewShowCompatibility()
                                binding.rvRoutines.scrollToPosition(0)
                                // Filter types are reset to match the new library before their
                                // option states are recomputed.
                                binding.filterView.resetFilterTypeList()
                                updateFilterOptionList()
                                parentRoutinesAdapter?.let { adapter ->
                                    setListItemVisibilityListener(binding.rvRoutines, adapter)
                                }
                            }
                        }
                        hideLoading()
                        isStretching =
                            RoutinePreferenceRepo.getCommonRoutinePreference().stretchEnabled
                    }

                    else -> {}
                }
                // These steps run on every emission, whatever the result type, so empty-state
                // visibility and the home-ready callback follow each update.
                binding.lytNoFilter.visibility = View.GONE
                isEmptyRecyclerView()
                onHomeScreenReady(
                    viewModel.lastKnownDefaultDevice,
                    viewModel.allDevices
                )
            }
    }

    /**
     * Computes option states and writes them into the filter view, then passes them on to the
     * callback.
     */
    private fun updateFilterOptionList(
        filteredList: List<BaseLibraryRowModel>? = null,
        callBack: (filters: List<RoutineFilterModel>) -> Unit = {}
    ) {
        getUpdatedFilterOptionList(filteredList) { filters ->
            binding.filterView.updateFilterList(filters)
            callBack(filters)
        }
    }

    /**
     * Computes option states without applying them; when the filter view returns no current filter
     * list, the callback is never invoked.
     */
    private fun getUpdatedFilterOptionList(
        filteredList: List<BaseLibraryRowModel>? = null,
        callBack: (filters: List<RoutineFilterModel>) -> Unit = {}
    ) {
        binding.filterView.getCurrentFilterList()?.let { filtersList ->
            viewModel.getFilterOptionStates(
                filtersList, filteredList
            ) { filters -> callBack(filters) }

        }
    }

    /**
     * Builds the tutorial header. Start connects the device if needed, and close either swaps
     * index 0 for a reassurance view or removes the header, depending on the flag.
     */
    internal fun getOnBoardingHeaderView(): RelativeLayout? {
        return OnBoardingRoutineRepo.getTutorialRoutineCompletedView(
            activity = activity,
            onStartTutorialClick = {
                connectDeviceIfRequired()
            }, onCloseClick = {
                if (it) {
                    // With the flag set, the header at index 0 is replaced in place by the
                    // reassurance view, so the list keeps the same length.
                    parentRoutinesAdapter?.list?.removeAt(0)
                    parentRoutinesAdapter?.list?.let { list ->
                        list.add(0,
                            LibraryCustomView(
                                getOnBoardingNoWorriesView(
                                    viewModel, parentRoutinesAdapter!!, binding.rvRoutines)))
                    }
                } else {
                    parentRoutinesAdapter?.let { adapter ->
                        removeTutorialCompletedView(adapter, binding.rvRoutines)
                    }
                }
                parentRoutinesAdapter?.notifyDataSetChanged()
            })
    }

    private fun connectDeviceIfRequired() {
        val lastKnownDevice = viewModel.lastKnownDefaultDevice
        // The "Theragun Relief" model and devices that need no BLE go straight to the tutorial;
        // otherwise a connection is made first if the device is not already connected.
        if (lastKnownDevice?.details?.deviceModelId != "Theragun Relief" &&
            OnBoardingRoutineRepo.isBLEConnectionRequireForDevice(viewModel.lastKnownDefaultDevice)) {
            if (viewModel.connectionState != ConnectionStatus.CONNECTED) {
                showLoading(getString(R.string.pre_routine_connecting_device_msg))
                // A failed connection shows the retry dialog instead of navigating.
                connectToDevice { success ->
                    hideLoading()
                    if (success) setPreferenceAndNavigate() else showBleDeviceConnectionErrorDialog()
                }
            } else setPreferenceAndNavigate()
        } else setPreferenceAndNavigate()
    }

    private fun showBleDeviceConnectionErrorDialog() {
        // Skipped while another alert is on screen, so two alerts do not stack.
        if (!AlertView.isAlertShowing)
            ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialogWithIcon(
                msg = getString(R.string.alert_device_disconnected_subtitle),
                getString(R.string.routine_player_error_device_disconnected_title),
                getString(R.string.retry), {
                    // Retry first asks for missing BLE permissions; only with permissions granted
                    // does it call connectDeviceIfRequired again.
                    if (!PermissionManager.isBlePermissionsGranted) {
                        PermissionManager.getAllBlePermissions(activity)
                    } else {
                        connectDeviceIfRequired()
                    }
                }, getString(R.string.dialog_cancel_btn),
                imgRes = R.drawable.img_bluetooth,
                isCancelable = false
            )
    }

    private fun setPreferenceAndNavigate() {
        val isBLEConnectionRequired =
            OnBoardingRoutineRepo.isBLEConnectionRequireForDevice(viewModel.lastKnownDefaultDevice)
        // Only a BLE-connected device is passed to the charging check; for other devices it gets
        // null.
        val device = if (isBLEConnectionRequired) viewModel.lastKnownDefaultDevice else null
        BleDeviceActionsUtils.checkIfDeviceIsNotInChargingState(
            device,
            lifecycleScope,
            activity
        ) {
            // Chain: charging check, then unlock prompt if required, then StartTutorialAction is
            // built with this fragment and invoked.
            showUnLockDeviceAlertIfRequired(
                isBLEConnectionRequired
            ) {
                StartTutorialAction(this)()
            }
        }
    }

    private fun showUnLockDeviceAlertIfRequired(isBLEConnectionRequired: Boolean, onSuccess: () -> Unit) {
        // Devices without BLE cannot be locked, so the tutorial starts at once.
        if (!isBLEConnectionRequired) {
            onSuccess()
            return
        }

        UnLockDeviceAlertView(requireActivity()).showUnLockDeviceAlertIfRequired(
            viewLifecycle = viewLifecycleOwner,
            deviceDetails = viewModel.lastKnownDefaultDevice,
            onBLEDeviceUnLocked = { onSuccess() }
        )
    }

    /**
     * Only LibraryCard models start a player; other card models are ignored.
     */
    internal fun navigateToPlayer(model: BaseLibraryCardModel) {
        when (model) {
            is LibraryCard -> {
                findNavController().navigateToGraphWithStartDestination(
                    navDirection = TheraWaveHomeFragmentDirections.actionProPlusSenseRoutinePlayer(
                        defaultDevice = viewModel.lastKnownDefaultDevice,
                        libraryCard = model,
                        isInBleMode = OnBoardingRoutineRepo.isBLEConnectionRequireForDevice(
                            viewModel.lastKnownDefaultDevice
                        ), navigationFrom = TGProPlusSenseRoutinePlayer.NAVIGATION_FLOW_HOME
                    ),
                    R.id.thera_routine_player_nav,
                    if (SupportedDevices.isTheragunFseriesDevice(viewModel.lastKnownDefaultDevice)) {
                        // F-series devices open the breathing intro for breathing or HR routines
                        // and the pro-plus-sense player otherwise; every other device opens
                        // theraWaveRoutinePlayerV2.
                        if (model.isBreathingRoutine() || model.isHRRoutine()) R.id.breathingIntroStepFragment
                        else R.id.proPlusSenseRoutinePlayer
                    } else R.id.theraWaveRoutinePlayerV2
                )
                // HasExplainerVideo is "Y" whenever the video URL is not an empty string, and
                // BodyRegion joins the card's body part labels with commas.
                AnalyticsLogger.logEvent("button_tap", bundleOf(
                    "Action" to "Start Routine",
                    "RoutineName" to model.title,
                    "HasExplainerVideo" to if (model.cardVideoURL != "") "Y" else "N",
                    "Duration" to TheraBodyUtils.getSecondToMinute(model.getTotalDuration()),
                    "BodyRegion" to model.bodyPart.map {
                        it.bodyPartLabel()
                    }.joinToString(),
                    "ContentfulId" to model.cardId
                ).also {
                    // The attachment name is left out of the event for roller devices.
                    if(!SupportedDevices.isDeviceTypeRoller(viewModel.lastKnownDefaultDevice)){
                        it.putString("Attachment", model.getAttachmentsNameString())
                    }
                }
                )
            }

            else -> {}
        }
    }

    /**
     * Only deep links with routeID 0 are handled here; the card id defaults to an empty string
     * when the argument is absent.
     */
    private fun handleDeepLinkIfRequire(libraryList: List<LibraryRowCard>) {
        DeeplinkManager.deepLinkDetail?.also { deepLinkDetail ->
            if (deepLinkDetail.routeID == 0) {
                val cardID =
                    deepLinkDetail.args.getString("card_id", "")
                findCardByID(cardID, libraryList)?.also { card ->
                    findNavController().navigate(
                        TheraWaveHomeFragmentDirections.actionRoutineFragmentToPreRoutineFragment(
                            card
                        )
                    )
                }
                // The link is consumed even when no card matches, so the next library load does
                // not handle it again.
                DeeplinkManager.consumeCurrentDeepLink()
            }
        }
    }

    /**
     * Scans rows in order and returns the first card whose id matches ignoring case, so "AB12"
     * matches "ab12"; it returns null when no card matches.
     */
    private fun findCardByID(cardID: String, libraryData: List<LibraryRowCard>): LibraryCard? {
        for (row in libraryData) {
            for (card in row.routineCards) {
                if (card.cardId.equals(cardID, ignoreCase = true)) {
                    return card
                }
            }
        }
        return null
    }

    private fun isEmptyRecyclerView() {
        // A null adapter counts as empty, and the filter view is hidden with the list because
        // there is nothing to filter.
        val isEmpty = (parentRoutinesAdapter?.itemCount ?: 0) <= 0
        if (isEmpty) {
            disableToolbarScrolling(binding.collapsingToolbar)
            binding.lytNoContent.visibility = View.VISIBLE
            binding.filterView.visibility = View.GONE
        } else {
            enableToolbarScrolling(binding.collapsingToolbar)
            binding.lytNoContent.visibility = View.GONE
            binding.filterView.visibility = View.VISIBLE
        }
    }

    /**
     * With no default device nothing is observed and the callback is not called; Loading results
     * are ignored until Success or Error arrives.
     */
    private fun connectToDevice(onSuccessListener: ((isSuccess: Boolean) -> Unit) = {}) {
        viewModel.lastKnownDefaultDevice?.let { selectedDevice ->
            viewModel.connectToDevice(selectedDevice)
                .observeWithFragmentViewLifecycle(
                    this
                ) {
                    when (it) {
                        is BleResult.Loading -> {}
                        is BleResult.Success -> onSuccessListener(true)
                        is BleResult.Error -> {
                            // The loader is hidden here before the callback, and the caller hides
                            // it again.
                            hideLoading()
                            onSuccessListener(false)
                            "Connection Failed".debugLog()
                        }
                    }
                }
        }
    }

    private fun setClickListeners() {
        // The no-content retry rebuilds and reloads the adapter when one exists, then runs the
        // normal setup and header check and logs the tap.
        binding.viewNoContent.btnRetry.setOnClickListener {
            if (binding.rvRoutines.adapter != null) {
                setUpCardList()
            }
            setUpViews()
            checkCustomViewShowCompatibility()
            AnalyticsLogger.logButtonTapEvent("Retry loading content")
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenEvent("Home")
        // A dialog left visible from an earlier check is dismissed first;
        // checkIfDeviceIsOnLatestFWVersion then decides whether to show a new one.
        if (forceFirmwareDialog.isVisible) {
            forceFirmwareDialog.dismiss()
        }
        checkIfDeviceIsOnLatestFWVersion()
        parentRoutinesAdapter?.let { parentAdapter ->
            if (isStretching != RoutinePreferenceRepo.getCommonRoutinePreference().stretchEnabled) {
                isStretching =
                    RoutinePreferenceRepo.getCommonRoutinePreference().stretchEnabled
                RoutineRepo.applyFilterTags(viewModel.lastKnownDefaultDevice)
                if (binding.filterView.isFilterApplied()) {
                    binding.filterView.getSelectedFilters()?.let { setFilters(it, true) }
                }
            }
            // Runs on every resume while an adapter exists, even if nothing changed, so rows
            // rebind and the visibility listener is re-attached.
            parentAdapter.notifyDataSetChanged()
            setListItemVisibilityListener(binding.rvRoutines, parentAdapter)
        }
    }

    /**
     * Hides the screen and shows a blocking firmware dialog when a "Theragun SENSE" default device
     * is not on supported firmware; otherwise it makes the screen visible and dismisses any shown
     * dialog.
     */
    private fun checkIfDeviceIsOnLatestFWVersion() {
        val lastKnownDevice = viewModel.lastKnownDefaultDevice

        if (lastKnownDevice == null) {
            binding.root.visibility = View.VISIBLE
            if (forceFirmwareDialog.isVisible) {
                forceFirmwareDialog.dismiss()
            }
            return
        }

        viewModel.lastKnownDefaultDevice?.let {
            if (it.details.deviceModelId == "Theragun SENSE" &&
                !SupportedDevices.isDeviceOnSupportedFirmware(it)
            ) {
                if (forceFirmwareDialog.isVisible) {
                    forceFirmwareDialog.dismiss()
                }
                // INVISIBLE keeps the layout measured while nothing is drawn behind the dialog.
                binding.root.visibility = View.INVISIBLE

                val pendingDevice = FirmwareUpdateRequiredDialogFragment.getPendingFWDialogDeviceDetails()

                // When a pending device exists and the pairing flow is the DM flow, the method
                // returns here with the root still invisible and no dialog shown.
                if (pendingDevice != null && FirmwareUpdateRequiredDialogFragment.getPairingFlowDetail() == FirmwareUpdateRequiredDialogFragment.Companion.DevicePairNavigationFlow.NAVIGATION_FLOW_DM) {
                    return
                }

                // Computed before resetDeviceDetails below, because the reset would otherwise lose
                // the pending device this check reads.
                val shouldNavigateToHowToScreens =
                    pendingDevice?.details?.deviceModelId == "Theragun SENSE"

                if(shouldNavigateToHowToScreens){
                    FirmwareUpdateRequiredDialogFragment.resetDeviceDetails()
                }
                // A new instance is built for each show, so the listener and device belong to this
                // check and not to the one built with the fragment.
                forceFirmwareDialog =
                    FirmwareUpdateRequiredDialogFragment.newInstance(DeviceRepo.lastKnowDefaultDevice)
                val firmwareDialog = forceFirmwareDialog

                firmwareDialog.setCompleteListener { response ->
                    if (response is LiveDataResult.Success) {
                        // Any success result makes the screen visible again, even when no update
                        // step follows.
                        binding.root.visibility = View.VISIBLE
                        // Firmware Updated
                        if (response.responseCode == 2) {
                            // When a SENSE device was pending, the user goes to the how-to screens
                            // if they are still required, or to the push-notification screen
                            // otherwise; any other device refreshes the header and shows the new
                            // version in a snackbar.
                            if(shouldNavigateToHowToScreens){
                                if(OnBoardingRoutineRepo.isRequiredToShowHowToUseScreen()){
                                    navigateHandle(TheraWaveHomeFragmentDirections.actionToFtuHowToUseFragment(
                                        3
                                    ))
                                }else{
                                    showPushNotificationScreen(true)
                                }
                            }else{
                                setDMHeader()
                                showSnackbarMessage(
                                    firmwareDialog.getString(
                                        R.string.ra_firmware_update_complete,
                                        response.data?.version
                                    ), isError = false
                                )
                            }
                        }
                    } else {
                        // When the update did not succeed and the dialog allows dismissal, the
                        // device-management dialog opens in its place.
                        if (firmwareDialog.dismissible) {
                            (firmwareDialog.activity as HomeActivity).showDeviceManagementDialog()
                        }
                    }
                }
                // Shown on the activity's fragment manager, so the dialog is not tied to this
                // fragment's child fragments.
                firmwareDialog.show(
                    requireActivity().supportFragmentManager,
                    "FirmwareUpdateRequiredFragment"
                )
                // Returns so the visibility and dismiss steps below, meant for devices on
                // supported firmware, do not undo the dialog just shown.
                return
            }
            binding.root.visibility = View.VISIBLE
            if (forceFirmwareDialog.isVisible) {
                forceFirmwareDialog.dismiss()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides any progress dialog still showing, so a loader started here does not stay on
        // screen after the fragment stops.
        ProgressUtils.hideProgressDialog()
    }
}
