/*
 * Shows the routine library for goggles and sleep-mask devices on the home tab: it loads routines
 * through the view model, merges saved-routine data into preset cards, and feeds the rows to a
 * nested RecyclerView adapter with a filter bar above it. Control runs from onCreateView and
 * onViewCreated into setUpViews, which picks the list or the no-internet layout. setUpCardList
 * then builds the adapter and starts getGogglesRoutines, whose result getAllSavedCards enriches
 * and keeps in gogglesLibraryCards before ApplyGogglesRoutineList receives it. Filtering always
 * starts again from gogglesLibraryCards. A device-dialog observable and onResume refresh the
 * library or clear filters when the default device changes, and the onboarding header is handled
 * as the first row of the adapter list.
 */
package com.miravo.ui.home.goggles.routines

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentTheraWaveTfGoggleHomeBinding
import com.miravo.datarepo.GogglesRepo
import com.miravo.datarepo.OnBoardingRoutineRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.miravo.datarepo.consts.goggles.GogglesModes
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.HomeActivity
import com.miravo.ui.base.BaseHomeFragment
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.ui.home.goggles.routines.model.GogglesRoutinesModel
import com.miravo.ui.home.goggles.routines.model.GogglesRowCardList
import com.miravo.ui.home.goggles.routines.model.getLibraryWithoutOnBoarding
import com.miravo.ui.home.sleepmask.player.SleepMaskRoutinePlayerFragment
import com.miravo.ui.home.theragunwave.routines.adapter.ParentRoutinesAdapter
import com.miravo.ui.home.theragunwave.routines.adapter.model.FilterModel
import com.miravo.ui.home.theragunwave.routines.adapter.model.LibraryCustomView
import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel
import com.miravo.utils.ScrollStateHolder
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.widget.filterview.FilterView
import com.ixreno.util.deepCopy
import com.google.android.material.progressindicator.LinearProgressIndicator

class GogglesHomeFragment : BaseHomeFragment() {
    /**
     * Kept across view recreation: onCreateView returns this binding's root again instead of
     * inflating a new one.
     */
    lateinit var binding: FragmentTheraWaveTfGoggleHomeBinding
    /**
     * Assigned only in setUpCardList; the members below that read it without an isInitialized
     * check expect setUpCardList to have run first.
     */
    lateinit var parentRoutinesAdapter: ParentRoutinesAdapter
    lateinit var viewModel: GogglesHomeViewModel

    private lateinit var scrollStateHolder: ScrollStateHolder
    /**
     * Records which view lifecycle the device-dialog observer was registered for, so repeated
     * initView calls from the retry buttons don't add duplicate observers, while a recreated view
     * still gets a new registration.
     */
    private var deviceDialogObserverOwner: LifecycleOwner? = null
    /**
     * The full library after the saved-routine merge and filter tags. It stays null until the
     * first successful load, and callers then substitute an empty list.
     */
    var gogglesLibraryCards: MutableList<BaseLibraryRowModel>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Made once per fragment instance from the saved state, so the adapter kept with the
        // retained binding shares it and nested scroll positions survive recreation.
        if (!::scrollStateHolder.isInitialized) scrollStateHolder = ScrollStateHolder(savedInstanceState)
        // Scoped to the fragment, not to its view, so the same view model and its
        // lastKnownDefaultDevice survive view recreation.
        viewModel = ViewModelProvider(this).get(GogglesHomeViewModel::class.java)
        return if (::binding.isInitialized) {
            // The retained root may still belong to the old parent. Ending its pending view
            // transition there lets the same view be handed back to the fragment.
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
            binding.root
        } else {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            binding = FragmentTheraWaveTfGoggleHomeBinding.inflate(inflater, container, false)
            binding.root
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The holder is assigned in onCreateView, so state can be saved before it exists; in that
        // case nothing is written.
        if (::scrollStateHolder.isInitialized) {
            scrollStateHolder.onSaveInstanceState(outState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isShowBottomNavigation(true)
        // Runs before the header animation and filter setup, which need rvRoutines in its visible
        // or hidden state.
        setUpViews()
        setHeaderAnimation(binding.appbarLayout, binding.includeHomeHeader, binding.rvRoutines)
        setFilterView()
    }

    private fun setFilterView() {
        binding.filterView.setHomeRecyclerView(binding.rvRoutines)

        binding.filterView.setOnFilterChangeListener(object : FilterView.OnFilterChangeListener {
            // Checkbox changes inside the filter dialog are ignored; only an applied filter set
            // reaches setFilters.
            override fun onFilterCheckChanged(
                routineFilterModels: List<RoutineFilterModel>,
                item: RoutineFilterModel?,
                filterModel: FilterModel
            ) {
            }

            override fun onFilterApplied(
                routineFilterModels: List<RoutineFilterModel>,
                onComplete: () -> Unit
            ) {
                // onComplete is passed along so the filter view is told when filtering and the
                // option update have finished.
                setFilters(routineFilterModels, onComplete)
            }

            override fun onDialogCanceled(item: RoutineFilterModel?) {}
        })
    }

    private fun setFilters(
        filterList: List<RoutineFilterModel>,
        onListFilter: () -> Unit = {}
    ) {
        // Filters always run on the full library, not on the adapter's current rows, so applying a
        // second filter set replaces the first rather than narrowing it.
        viewModel.filterRoutineList(filterList, gogglesLibraryCards ?: mutableListOf()) {
            parentRoutinesAdapter.setList(it)
            parentRoutinesAdapter.notifyDataSetChanged()
            binding.filterView.setTotalRoutines(parentRoutinesAdapter.getTotalChildCount())
            // Option states are recomputed from the full library, and onListFilter fires only
            // after the filter view has received them.
            updateFilterOptionList(gogglesLibraryCards ?: mutableListOf()) {
                onListFilter.invoke()
            }
            // With no filter active, the onboarding list is rebuilt and the filter view reset, so
            // the header row can return.
            if (!binding.filterView.isFilterApplied()) {
                OnBoardingRoutineRepo.prepareOnBoardingRoutineList()
                checkCustomViewShowCompatibility()
                binding.filterView.resetFilterView()
            }
            // An empty result shows the no-results layout and freezes the collapsing toolbar.
            // setOnClickListener replaces any earlier listener, so repeats don't stack.
            if (parentRoutinesAdapter.getTotalChildCount() > 0) {
                binding.lytNoFilter.visibility = View.GONE
                enableToolbarScrolling(binding.collapsingToolbar)
            } else {
                binding.filterView.logEmptyStateScreenViewEvent()
                binding.lytNoFilter.visibility = View.VISIBLE
                binding.viewNoFilterAvailable.btnClearFilters.setOnClickListener {
                    AnalyticsLogger.logButtonTapEvent("Empty State Clear")
                    clearAllFilters()
                }
                disableToolbarScrolling(binding.collapsingToolbar)
            }
        }
    }

    private fun clearAllFilters() {
        binding.lytNoFilter.visibility = View.GONE
        binding.filterView.clearAllFilters()
    }

    private fun setClickListeners() {
        // Either path rebuilds the card list once: with an adapter present setUpCardList runs
        // here, and without one initAdapter inside setUpViews calls it.
        binding.viewNoContent.btnRetry.setOnClickListener {
            if (binding.rvRoutines.adapter != null) {
                setUpCardList()
            }
            setUpViews()
            checkCustomViewShowCompatibility()
            AnalyticsLogger.logButtonTapEvent("Retry loading content")
        }
    }

    private fun setUpViews() {
        // A null connectivity result counts as offline. A cached GogglesRepo.gogglesRoutine still
        // lets the list show without a network.
        if (isNetworkConnected() == true) {
            setInitViewOrCacheView()
        } else if (GogglesRepo.gogglesRoutine != null) {
            setInitViewOrCacheView()
        } else {
            binding.rvRoutines.visibility = View.GONE
            binding.lytNoInternet.visibility = View.VISIBLE
            // Retry does nothing until connectivity returns, then rebuilds the same way as the
            // no-content retry.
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

    private fun setInitViewOrCacheView() {
        binding.rvRoutines.visibility = View.VISIBLE
        binding.lytNoInternet.visibility = View.GONE
        initView()
        // Registered after initView so the base class receives the list once its adapter setup has
        // started.
        setRecyclerViewReference(binding.rvRoutines, binding.appbarLayout)
    }

    private fun initView() {
        observerDeviceDialogState()
        initAdapter()
        setClickListeners()
    }

    private fun observerDeviceDialogState() {
        // Identity check against the current view lifecycle owner.
        if (deviceDialogObserverOwner === viewLifecycleOwner) return
        deviceDialogObserverOwner = viewLifecycleOwner
        // On each device change the adapter is built if missing and the header redrawn. When the
        // new device needs a forced refresh, the list scrolls to the top, refetches and resets
        // filters and onboarding. Otherwise, with no filter active, onboarding is re-evaluated.
        HomeActivity.deviceDialogObservable.observe(viewLifecycleOwner) {
            initAdapter()
            setDMHeader()
            if (binding.rvRoutines.adapter != null && isLibraryForceUpdateRequire(it)) {
                binding.rvRoutines.scrollToPosition(0)
                "Library updating forcefully".debugLog()
                getGogglesRoutines(true)
                binding.filterView.resetFilterView()
                OnBoardingRoutineRepo.resetOnboardingWidgetShown()
            } else if (!binding.filterView.isFilterApplied()) {
                OnBoardingRoutineRepo.prepareOnBoardingRoutineList()
                checkCustomViewShowCompatibility()
            }
        }
    }

    private fun initAdapter() {
        if (binding.rvRoutines.adapter == null) {
            setUpCardList()
        }
    }

    private fun setUpCardList() {
        // A forced reload is requested only when the last known default device is a goggles or
        // sleep-mask device whose library the view model marks for refresh.
        getGogglesRoutines(
            isForceUpdate = isLibraryForceUpdateRequire(
                viewModel.lastKnownDefaultDevice
            )
        )

        binding.rvRoutines.apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter shares the fragment's scrollStateHolder, so child carousels keep their
            // positions.
            parentRoutinesAdapter = ParentRoutinesAdapter(requireContext(), scrollStateHolder)
            adapter = parentRoutinesAdapter
            // Only GogglesRoutineCard rows react; clicks on other row types are ignored after the
            // callback.
            parentRoutinesAdapter.setOnClickListener { baseLibraryRowModel, _, _ ->
                if (baseLibraryRowModel is GogglesRoutineCard) {
                    AnalyticsLogger.logEvent(
                        "button_tap", bundleOf(
                            "Action" to "Routine Carousel",
                            "RoutineName" to baseLibraryRowModel.title,
                            "ContentfulId" to baseLibraryRowModel.routineId
                        )
                    )
                    // A device model id of "SleepMask" opens the sleep-mask player. Every other
                    // value, including a null device, opens the goggles pre-routine screen.
                    when (viewModel.lastKnownDefaultDevice?.details?.deviceModelId) {

                        "SleepMask" -> {
                            SleepMaskRoutinePlayerFragment.startSleepMaskPlayer(
                                baseLibraryRowModel,
                                SleepMaskRoutinePlayerFragment.NAVIGATION_FLOW_HOME
                            )
                        }

                        else -> {
                            // Preset cards already have gogglePresetMode set by getAllSavedCards,
                            // so the card is passed through deepCopy() rather than as the
                            // adapter's instance.
                            if (baseLibraryRowModel.isPreset) {
                                navigateHandle(
                                    GogglesHomeFragmentDirections.actionToGogglesPreRoutineFragment(
                                        baseLibraryRowModel.deepCopy(),
                                        NAVIGATION_FLOW_HOME
                                    )
                                )
                            } else {
                                // Non-preset cards get their mode resolved here, at click time,
                                // because getAllSavedCards fills it only for presets. The
                                // adapter's card keeps the mode, and the navigation argument
                                // carries a deep-copied mode.
                                baseLibraryRowModel.gogglePresetMode =
                                    GogglesModes.getModeInfoByCMSId(baseLibraryRowModel.presetMode)

                                navigateHandle(
                                    GogglesHomeFragmentDirections.actionToGogglesPreRoutineFragment(
                                        baseLibraryRowModel.copy(gogglePresetMode = baseLibraryRowModel.gogglePresetMode?.deepCopy()),
                                        NAVIGATION_FLOW_HOME
                                    )
                                )
                            }
                        }
                    }
                }
            }

            parentRoutinesAdapter.setOnPromoTileClickListener {
                TheraBodyUtils.openUrlInWebBrowser(it, activity)
            }
            // Saved-routine changes redraw every row, but only after rows exist.
            viewModel.getAllSavedRoutineObservable().observe(viewLifecycleOwner) {
                if (::parentRoutinesAdapter.isInitialized
                    && parentRoutinesAdapter.itemCount > 0
                ) {
                    parentRoutinesAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun getGogglesRoutines(isForceUpdate: Boolean = false) {
        // The header is refreshed and loading shown before the request. Loading is hidden on
        // Success or Error; other response states leave it as is.
        setDMHeader()
        showLoading()
        // A null LiveData from the view model means no response is observed.
        viewModel.getGogglesRoutine(isForceUpdate)?.observe(viewLifecycleOwner) { response ->
            when (response) {

                is ApiResponse.Success<GogglesRoutinesModel> -> {
                    hideLoading()
                    // A Success with null data only hides loading. Non-empty data drops onboarding
                    // entries and is merged with saved routines, while empty data goes straight to
                    // the empty-state check.
                    response.data?.let {
                        if (it.data.isNotEmpty()) {
                            getAllSavedCards(
                                libraryRowCard = it.getLibraryWithoutOnBoarding()
                                    .toMutableList(),
                                onSuccess = ApplyGogglesRoutineList(this)
                            )
                        } else {
                            isEmptyRecyclerView()
                        }
                    }
                }
                is ApiResponse.Error -> {
                    // After an error the empty-state check runs against whatever rows the adapter
                    // already holds, so existing content stays and an empty adapter shows the
                    // retry layout.
                    hideLoading()
                    setAfterApiCallViews()
                }
                else -> {}
            }
        }
    }

    /**
     * Sends recomputed option states to the filter view first, then passes the same list to the
     * callback.
     */
    internal fun updateFilterOptionList(
        cardList: MutableList<BaseLibraryRowModel>,
        callback: (routineFilterModelList: List<RoutineFilterModel>) -> Unit = {}
    ) {
        getUpdatedFilterOptionList(cardList) {
            binding.filterView.updateFilterList(it)
            callback.invoke(it)
        }
    }

    private fun getUpdatedFilterOptionList(
        cardList: MutableList<BaseLibraryRowModel>? = null,
        callback: (routineFilterModelList: List<RoutineFilterModel>) -> Unit = {}
    ) {
        // Without a current filter list the callback never runs, so a caller's completion callback
        // is skipped too.
        binding.filterView.getCurrentFilterList()?.let { currentFilterList ->
            viewModel.getFilterOptionStates(
                currentFilterList,
                cardList ?: mutableListOf()
            ) {
                callback.invoke(it)
            }
        }
    }

    /**
     * Registers row-visibility tracking, updates the empty or content layouts, and reports the
     * home screen ready with the current device list.
     */
    fun setAfterApiCallViews() {
        binding.rvRoutines.setListItemVisibilityListener(
            parentRoutinesAdapter = parentRoutinesAdapter
        )
        isEmptyRecyclerView()
        onHomeScreenReady(
            viewModel.lastKnownDefaultDevice,
            viewModel.getAllDevices()
        )
    }

    private fun getAllSavedCards(
        libraryRowCard: MutableList<out BaseLibraryRowModel>,
        onSuccess: (MutableList<BaseLibraryRowModel>) -> Unit
    ) {
        // Each emission of saved routines repeats the merge and calls onSuccess again, so the list
        // is reapplied whenever saved routines change.
        viewModel.getAllSavedRoutine().observe(viewLifecycleOwner) { allSavedRoutine ->
            libraryRowCard.forEach {
                if (it is GogglesRowCardList) {
                    // Only preset cards inside GogglesRowCardList rows are enriched; other rows
                    // and non-preset cards pass through unchanged.
                    it.routineCards.filter {
                        it.isPreset
                    }.forEach { card ->
                        // initialize goggle preset mode here
                        card.gogglePresetMode = GogglesModes.getModeInfoByCMSId(card.presetMode)

                        // A null list counts as size 0, so the lookup is skipped. With several
                        // saved entries for one routineId, firstOrNull takes the first.
                        if (allSavedRoutine?.size ?: 0 > 0) {
                            val savedCard =
                                allSavedRoutine?.firstOrNull { card.routineId == it.routineId }
                            if (savedCard != null) {
                                // A matched card takes the saved row's id, and its mode's
                                // defaultTime becomes the saved duration, or 0 if the saved
                                // settings have none. For example, a saved duration of 20 sets
                                // defaultTime to 20.
                                card.id = savedCard.id
                                card.gogglePresetMode?.defaultTime =
                                    savedCard.getReqSaveModel()?.settings?.duration ?: 0
                            }
                        }
                    }
                }
            }
            // Filter tags are applied to the stored list. onSuccess receives a new list holding
            // the same card objects, so list changes made by the receiver leave
            // gogglesLibraryCards unchanged.
            gogglesLibraryCards = libraryRowCard.toMutableList()
            GogglesRepo.applyFilterTags(gogglesLibraryCards!!)
            onSuccess.invoke(gogglesLibraryCards!!.toMutableList())
        }
    }

    private fun isEmptyRecyclerView() {
        // No rows shows the no-content layout, hides the filter bar and stops toolbar collapsing;
        // any row reverses all three.
        if (parentRoutinesAdapter.itemCount <= 0) {
            disableToolbarScrolling(binding.collapsingToolbar)
            binding.lytNoContent.visibility = View.VISIBLE
            binding.filterView.visibility = View.GONE
        } else {
            enableToolbarScrolling(binding.collapsingToolbar)
            binding.lytNoContent.visibility = View.GONE
            binding.filterView.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenEvent("Home")
        // Returning to the screen with content re-registers visibility tracking, reports readiness
        // again and redraws rows, which may show changed saved data.
        if (::parentRoutinesAdapter.isInitialized
            && parentRoutinesAdapter.itemCount > 0
        ) {
            binding.rvRoutines.setListItemVisibilityListener(
                parentRoutinesAdapter = parentRoutinesAdapter
            )

            onHomeScreenReady(
                viewModel.lastKnownDefaultDevice,
                viewModel.getAllDevices()
            )
            parentRoutinesAdapter.notifyDataSetChanged()
        }
        if (binding.filterView.isFilterApplied()) {
            // The adapter's device differing from the view model's last known default clears
            // filters. On the same device, an active "Time" filter makes the current selection run
            // again through setFilters.
            if (parentRoutinesAdapter.defaultDevice?.details?.id != viewModel.lastKnownDefaultDevice?.details?.id) {
                clearAllFilters()
            } else if (binding.filterView.isSpecificFilterApplied("Time")) {
                setFilters(binding.filterView.getSelectedFilters() ?: emptyList())
            }
        }
    }

    private fun setDMHeader() {
        setupDeviceManagementHeaderView(true, binding.includeHomeHeader,
            onActionOptionClickListener = {
                AnalyticsLogger.logButtonTapEvent("Search Start")
                navigateHandle(
                    GogglesHomeFragmentDirections.actionToSearchFragment()
                )
            }, baseHomeVM = viewModel
        )
    }

    private fun isLibraryForceUpdateRequire(device: DeviceDetails?): Boolean {
        // A null device gives a null device type, which the list doesn't contain, so the result is
        // false without asking the view model.
        return listOf(
            SupportedDevices.DeviceType.GOGGLES,
            SupportedDevices.DeviceType.SLEEP_MASK
        ).contains(device?.toSupportedDevice()?.deviceType) && viewModel.isLibraryRefreshRequire(
            device
        )
    }

    fun checkCustomViewShowCompatibility() {
        // Does nothing until the adapter has a non-empty list. OnBoardingRoutineRepo chooses which
        // callback to invoke, and each one adjusts the header row and the list padding.
        parentRoutinesAdapter.list?.let { baseRoutineList ->
            if (baseRoutineList.isNotEmpty()) {
                OnBoardingRoutineRepo.manageCustomView(
                    routineList = baseRoutineList,
                    addView = { oldCustomViewType ->
                        when (oldCustomViewType) {
                            OnBoardingRoutineRepo.CustomViewType.ONBOARDING_HEADER -> {
                                // A null header view leaves the list and padding untouched.
                                getOnBoardingHeaderView()?.let { newHeaderView ->
                                    addHeaderView(
                                        baseRoutineList, newHeaderView, parentRoutinesAdapter,
                                        binding.rvRoutines
                                    )
                                    setRecyclerViewPadding(true, binding.rvRoutines)
                                }
                            }
                            else -> {
                                setRecyclerViewPadding(false, binding.rvRoutines)
                            }
                        }
                    }, removeView = {
                        getOnBoardingHeaderView()?.let { newHeaderView ->
                            refreshHeaderView(
                                baseRoutineList,
                                newHeaderView,
                                parentRoutinesAdapter,
                                binding.rvRoutines
                            )
                            setRecyclerViewPadding(true, binding.rvRoutines)
                        }
                    }, refreshView = { oldCustomViewType, isClickEventPerformed ->
                        when (oldCustomViewType) {
                            OnBoardingRoutineRepo.CustomViewType.ONBOARDING_HEADER -> {
                                // check header is already added or not, if added then skip another call
                                getOnBoardingHeaderView()?.let { newHeaderView ->
                                    val oldPB =
                                        (baseRoutineList.getOrNull(0) as? LibraryCustomView)?.view?.findViewById<LinearProgressIndicator>(
                                            R.id.progressIndicator
                                        )?.tag

                                    // The header is redrawn only when its progress indicator tag
                                    // differs from the one shown at position 0, or a click forced
                                    // it.
                                    if (oldPB != newHeaderView.findViewById<LinearProgressIndicator>(
                                            R.id.progressIndicator
                                        )?.tag
                                        || isClickEventPerformed
                                    ) {
                                        refreshHeaderView(
                                            baseRoutineList,
                                            newHeaderView,
                                            parentRoutinesAdapter,
                                            binding.rvRoutines
                                        )
                                        setRecyclerViewPadding(true, binding.rvRoutines)
                                    }
                                }
                            }
                            else -> {
                                setRecyclerViewPadding(false, binding.rvRoutines)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * The first lambda starts the tutorial from the home flow. The second swaps position 0 for the
     * no-worries view or removes the completed view, then redraws every row, so it expects the
     * header to be the first item.
     */
    fun getOnBoardingHeaderView(): RelativeLayout? =
        OnBoardingRoutineRepo.getTutorialRoutineCompletedView(
            activity,
            {
                OnBoardingRoutineRepo.onStartTutorialClick(
                    viewModel, viewLifecycleOwner, isHome = true,
                    onClick = LibraryCardSelectionHandler(this)
                )
            }
        ) { isShowNoWorriesView ->
            if (isShowNoWorriesView) {
                parentRoutinesAdapter.list?.removeAt(0)
                parentRoutinesAdapter.list?.add(
                    0,
                    LibraryCustomView(
                        getOnBoardingNoWorriesView(
                            viewModel,
                            parentRoutinesAdapter,
                            binding.rvRoutines
                        )
                    )
                )
            } else {
                removeTutorialCompletedView(parentRoutinesAdapter, binding.rvRoutines)
            }
            parentRoutinesAdapter.notifyDataSetChanged()
        }

    companion object {
        /**
         * Passed as the navigation-flow argument when this fragment opens the pre-routine screen
         * or the sleep-mask player.
         */
        const val NAVIGATION_FLOW_HOME = 0
        const val NAVIGATION_FLOW_SAVE = 1
    }
}
