/*
 * Shows a home screen of routine cards for the default device, with filtering, offline, no-content
 * and no-match states, an onboarding header row, and a tutorial start that may first need a BLE
 * connection. Loading runs on every resume: onResume goes through checkIfDeviceIsOnLatestFWVersion
 * and setUpViews to initView, which creates parentRoutinesAdapter through setUpCardList and fills
 * it from the view model's LiveData in getTFRoutines. Filter changes from FilterView go to
 * setFilters, which replaces the adapter list with the view model's filtered result. The binding,
 * adapter and scroll holder are kept across view recreation. Index 0 of the adapter's list is
 * reserved for a LibraryCustomView header that checkCustomViewShowCompatibility adds, refreshes or
 * removes in place.
 */
package com.miravo.ui.home.theraface.routine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectionStatus
import com.miravo.R
import com.miravo.databinding.FragmentTheraWaveTfGoggleHomeBinding
import com.miravo.datarepo.OnBoardingRoutineRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.HomeActivity
import com.miravo.ui.base.BaseHomeFragment
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import com.miravo.ui.home.theraface.routine.model.getLibraryWithoutOnBoarding
import com.miravo.ui.home.theragunwave.routines.adapter.ParentRoutinesAdapter
import com.miravo.ui.home.theragunwave.routines.adapter.model.FilterModel
import com.miravo.ui.home.theragunwave.routines.adapter.model.LibraryCustomView
import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel
import com.miravo.utils.BleDeviceActionsUtils
import com.miravo.utils.ScrollStateHolder
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.navigateToGraphWithStartDestination
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.toPx
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.filterview.FilterView
import com.google.android.material.progressindicator.LinearProgressIndicator

/**
 * Most methods read parentRoutinesAdapter, a lateinit that only setUpCardList assigns, so they
 * must run after the first setUpCardList call.
 */
class TFHomeFragment : BaseHomeFragment() {
    /**
     * Obtained with ViewModelProvider(this), so it is scoped to the fragment and survives view
     * recreation while the fragment stays on the back stack.
     */
    private lateinit var viewModel: TFHomeVM
    /**
     * Kept after the view is destroyed, so onCreateView can hand back the same view tree instead
     * of inflating it again.
     */
    internal lateinit var binding: FragmentTheraWaveTfGoggleHomeBinding
    private lateinit var scrollStateHolder: ScrollStateHolder

    /**
     * Replaced with a new instance on every setUpCardList call; any earlier instance is detached
     * from the RecyclerView at that point.
     */
    internal lateinit var parentRoutinesAdapter: ParentRoutinesAdapter
    /**
     * Holds the view lifecycle owner that already observes the device dialog, so the observer is
     * registered once per view lifecycle.
     */
    private var deviceDialogObserverOwner: LifecycleOwner? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // Created once per fragment instance so that saved scroll positions from the incoming bundle
        // are restored and the retained adapter keeps using the same holder.
        if (!::scrollStateHolder.isInitialized) scrollStateHolder = ScrollStateHolder(savedInstanceState)
        viewModel = ViewModelProvider(this)[TFHomeVM::class.java]
        // Reusing the root keeps the RecyclerView, its adapter and the filter state from the
        // previous view; inflate is called without a container, so the root is not attached to a
        // parent here.
        return if (::binding.isInitialized) binding.root
        else {
            binding = FragmentTheraWaveTfGoggleHomeBinding.inflate(inflater)
            binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only listeners and the filter view are set up here; content loading starts from
        // onResume.
        setListeners()
        setFilterView()
    }

    private fun setFilterView() {
        // Gives the filter view the routine list it filters.
        binding.filterView.setHomeRecyclerView(binding.rvRoutines)
        binding.filterView.setOnFilterChangeListener(object : FilterView.OnFilterChangeListener {
            override fun onFilterApplied(
                routineFilterModels: List<RoutineFilterModel>,
                onComplete: () -> Unit,
            ) {
                setFilters(routineFilterModels, onComplete)
            }

            override fun onFilterCheckChanged(
                routineFilterModels: List<RoutineFilterModel>,
                item: RoutineFilterModel?,
                filterModel: FilterModel,
            ) {
                // Checking or unchecking an option whose type id is "Area" recomputes option
                // states right away, before the filter is applied; other filter types wait until
                // they are applied.
                if (item?.filterTypeId == "Area") {
                    getUpdatedFilterOptionList { binding.filterView.updateFilterList(it) }
                }
            }

            override fun onDialogCanceled(item: RoutineFilterModel?) {
                // Cancelling the dialog for "Area" recomputes the option states from the filter
                // list the view now holds.
                if (item?.filterTypeId == "Area") {
                    getUpdatedFilterOptionList { binding.filterView.updateFilterList(it) }
                }
            }
        })
    }

    /**
     * onComplete defaults to a no-op and runs only after the filter option list has been
     * refreshed, not when the list itself is swapped.
     */
    private fun setFilters(
        routineFilterModels: List<RoutineFilterModel>,
        onComplete: () -> Unit = {},
    ) {
        viewModel.filterRoutineList(routineFilterModels) { filteredList ->
            parentRoutinesAdapter.setList(filteredList)
            parentRoutinesAdapter.notifyDataSetChanged()
            binding.rvRoutines.scrollToPosition(0)
            // The total counts child routines across all parent rows, not the parent rows
            // themselves.
            binding.filterView.setTotalRoutines(parentRoutinesAdapter.getTotalChildCount())
            // The refreshed option list is passed to the callback but ignored; only completion is
            // signalled.
            updateFilterOptionList { onComplete() }
            // With no filter active the full list is back, so the onboarding list is rebuilt and
            // the header row is checked again before the filter view is reset.
            if (!binding.filterView.isFilterApplied()) {
                OnBoardingRoutineRepo.prepareOnBoardingRoutineList()
                checkCustomViewShowCompatibility()
                binding.filterView.resetFilterView()
            }
            // Zero matching routines shows the no-match layout and stops the toolbar from
            // collapsing over a list with nothing to scroll.
            if (parentRoutinesAdapter.getTotalChildCount() > 0) {
                binding.lytNoFilter.isVisible = false
                binding.collapsingToolbar.enableToolbarScrolling()
            } else {
                binding.filterView.logEmptyStateScreenViewEvent()
                binding.lytNoFilter.isVisible = true
                // The click listener is set again each time the empty state appears, replacing the
                // previous one.
                binding.viewNoFilterAvailable.btnClearFilters.setOnClickListener {
                    AnalyticsLogger.logButtonTapEvent("Empty State Clear")
                    clearAllFilters()
                }
                binding.collapsingToolbar.disableToolbarScrolling()
            }
        }
    }

    private fun clearAllFilters() {
        binding.lytNoFilter.isVisible = false
        binding.filterView.clearAllFilters()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guarded because this can run before onCreateView has created the holder.
        if (::scrollStateHolder.isInitialized) scrollStateHolder.onSaveInstanceState(outState)
    }

    private fun setListeners() {
        binding.viewNoContent.btnRetry.setOnClickListener {
            // When an adapter already exists, setUpCardList swaps in a fresh one and reloads;
            // otherwise setUpViews creates it through initAdapter.
            if (binding.rvRoutines.adapter != null) setUpCardList()
            setUpViews()
            checkCustomViewShowCompatibility()
            AnalyticsLogger.logButtonTapEvent("Retry loading content")
        }
    }

    private fun setUpViews() {
        // isNetworkConnected is compared with true, so a null result counts as offline; a cached
        // RoutineRepo.library still lets the content path run without a connection.
        if (isNetworkConnected() == true) setInitViewOrCacheView()
        else if (RoutineRepo.library != null) setInitViewOrCacheView()
        else {
            binding.lytNoInternet.isVisible = true
            binding.viewNoInternet.btnRetry.setOnClickListener {
                // The retry button does nothing while still offline, and the no-internet layout
                // stays visible.
                if (isNetworkConnected() == true) {
                    if (binding.rvRoutines.adapter != null) setUpCardList()
                    setUpViews()
                    checkCustomViewShowCompatibility()
                }
            }
        }
    }

    /**
     * Starts the routine request and installs a new adapter with card-click and promo-tile
     * listeners.
     */
    private fun setUpCardList() {
        getTFRoutines()
        binding.rvRoutines.apply {
            layoutManager = LinearLayoutManager(context)

            // Passing the shared scrollStateHolder lets the new adapter restore the scroll
            // positions the old one saved.
            parentRoutinesAdapter = ParentRoutinesAdapter(requireContext(), scrollStateHolder)
            this.adapter = parentRoutinesAdapter

            parentRoutinesAdapter.setOnClickListener { libraryCard, _, _ ->
                libraryCard?.let {
                    // Only TFRoutineCard clicks are logged and navigate; other card types are
                    // ignored.
                    if (it is TFRoutineCard) {
                        AnalyticsLogger.logEvent(
                            "button_tap", bundleOf(
                                "Action" to "Routine Carousel", "RoutineName" to it.title, "ContentfulId" to it.cardId
                            )
                        )
                        navigateHandle(TFHomeFragmentDirections.actionToTfPreRoutineFragment(it))
                    }
                }
            }
            parentRoutinesAdapter.setOnPromoTileClickListener { url -> TheraBodyUtils.openUrlInWebBrowser(url, activity) }
        }
    }

    private fun setInitViewOrCacheView() {
        binding.lytNoInternet.isVisible = false
        initView()
        // Connects the list to the app bar so they scroll together.
        binding.rvRoutines.setRecyclerViewReference(binding.appbarLayout)
    }

    private fun initView() {
        // Reloads only when an adapter is attached but holds no rows, e.g. after an earlier failed
        // load; a fresh fragment has no adapter yet and loads through initAdapter instead.
        if (binding.rvRoutines.adapter != null && ::parentRoutinesAdapter.isInitialized && parentRoutinesAdapter.itemCount <= 0) {
            getTFRoutines()
        }

        observerDeviceDialogState()
        initAdapter()
    }

    private fun observerDeviceDialogState() {
        // Identity comparison: after the view is recreated viewLifecycleOwner is a new object and
        // the observer is registered again, while repeated resumes on the same view add no
        // duplicate observers.
        if (deviceDialogObserverOwner === viewLifecycleOwner) return
        deviceDialogObserverOwner = viewLifecycleOwner
        // Every emission re-runs adapter creation if needed, redraws the header, and re-checks the
        // onboarding row when no filter is active.
        HomeActivity.deviceDialogObservable.observe(viewLifecycleOwner) {
            initAdapter()
            setDMHeader()
            if (!binding.filterView.isFilterApplied()) {
                OnBoardingRoutineRepo.prepareOnBoardingRoutineList()
                checkCustomViewShowCompatibility()
            }
        }
    }

    private fun initAdapter() {
        // Creates the adapter and loads routines only when none is attached, so repeated calls
        // stay cheap.
        if (binding.rvRoutines.adapter == null) setUpCardList()
    }

    /**
     * isForceUpdate is passed straight to the view model; every caller in this class uses the
     * default false.
     */
    private fun getTFRoutines(isForceUpdate: Boolean = false) {
        setDMHeader()
        showLoading()

        viewModel.getTFRoutine(isForceUpdate)?.observe(viewLifecycleOwner) {

            // Success with null data and Error only hide the loading indicator; other response
            // states leave it showing.
            when (it) {
                is ApiResponse.Success -> {
                    hideLoading()
                    it.data?.let { cards ->
                        val list = cards.getLibraryWithoutOnBoarding().toMutableList()
                        parentRoutinesAdapter.setList(list)
                        binding.filterView.resetFilterTypeList()
                        updateFilterOptionList()
                        // 32 dp of bottom padding, converted to pixels, keeps the last row clear
                        // of the bottom edge.
                        binding.rvRoutines.setPadding(0, 0, 0, 32.toPx().toInt())
                        if (!binding.filterView.isFilterApplied()) {
                            OnBoardingRoutineRepo.prepareOnBoardingRoutineList()
                            checkCustomViewShowCompatibility()
                        }
                    }
                }

                is ApiResponse.Error -> hideLoading()

                else -> {}
            }
            // These steps run after every emission, whatever its state: an Error leaves the
            // adapter empty, so isEmptyRecyclerView shows the no-content layout with its retry
            // button.
            binding.lytNoFilter.isVisible = false
            binding.rvRoutines.setListItemVisibilityListener(parentRoutinesAdapter)
            onHomeScreenReady(viewModel.lastKnownDefaultDevice, viewModel.getAllDevices())
            isEmptyRecyclerView()
        }

        // Ties the header collapse animation to the list; it is set again on every load.
        binding.appbarLayout.setHeaderAnimation(
            binding.includeHomeHeader,
            binding.rvRoutines
        )
    }

    /**
     * Pushes the recomputed option states into the filter view before handing them to onComplete.
     */
    private fun updateFilterOptionList(onComplete: (List<RoutineFilterModel>) -> Unit = {}) {
        getUpdatedFilterOptionList {
            binding.filterView.updateFilterList(it)
            onComplete(it)
        }
    }

    private fun getUpdatedFilterOptionList(onComplete: (List<RoutineFilterModel>) -> Unit = {}) {
        // When the filter view has no current list, neither the view model nor onComplete is
        // called.
        binding.filterView.getCurrentFilterList()?.let {
            viewModel.getFilterOptionStates(it) { filterOptions -> onComplete(filterOptions) }
        }
    }

    /**
     * Uses itemCount of the unfiltered adapter, so the no-content layout here differs from
     * lytNoFilter, which setFilters shows for a filter with no matches.
     */
    private fun isEmptyRecyclerView() {
        if (parentRoutinesAdapter.itemCount <= 0) {
            binding.collapsingToolbar.disableToolbarScrolling()
            binding.lytNoContent.isVisible = true
            binding.filterView.isVisible = false
        } else {
            binding.collapsingToolbar.enableToolbarScrolling()
            binding.lytNoContent.isVisible = false
            binding.filterView.isVisible = true
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenEvent("Home")
        isShowBottomNavigation(true)
        // Only delegates to setUpViews, so every resume re-runs the online or cache check and the
        // adapter setup.
        checkIfDeviceIsOnLatestFWVersion()
        if (::parentRoutinesAdapter.isInitialized) {
            binding.rvRoutines.setListItemVisibilityListener(parentRoutinesAdapter)
            if (binding.filterView.isFilterApplied()) {
                // If the default device has changed since the adapter last got its device, the
                // filters applied for the old one are cleared and the filter bar scroll position
                // is reset.
                if (parentRoutinesAdapter.defaultDevice?.details?.id != viewModel.lastKnownDefaultDevice?.details?.id) {
                    clearAllFilters()
                    binding.filterView.resetScrollPosition()
                }
            } else {
                // Without filters, the onboarding header row may have changed while the screen was
                // away, so it is checked again.
                checkCustomViewShowCompatibility()
            }
        }
    }

    private fun checkIfDeviceIsOnLatestFWVersion() {
        setUpViews()
    }

    private fun setDMHeader() {
        setupDeviceManagementHeaderView(view = binding.includeHomeHeader)
    }

    private fun checkCustomViewShowCompatibility() {
        // manageCustomView decides through three callbacks whether the header row is added,
        // removed or refreshed; each callback edits cardList, which is the adapter's own list, in
        // place.
        parentRoutinesAdapter.list?.let { cardList ->
            if (cardList.isNotEmpty()) OnBoardingRoutineRepo.manageCustomView(
                routineList = cardList, addView = { customViewType ->
                    when (customViewType) {
                        OnBoardingRoutineRepo.CustomViewType.ONBOARDING_HEADER -> getOnBoardingHeaderView()?.let { tutorialRoutineCompletedView ->
                            addHeaderView(
                                cardList, tutorialRoutineCompletedView, parentRoutinesAdapter, binding.rvRoutines
                            )
                            // true asks for the padding used when a header row is present; any
                            // other custom view type gets the default padding.
                            setRecyclerViewPadding(true, binding.rvRoutines)
                        }

                        else -> setRecyclerViewPadding(rvRoutines = binding.rvRoutines)
                    }
                }, removeView = {
                    if (cardList.getOrNull(0) is LibraryCustomView) {
                        // Removal happens only when index 0 holds a LibraryCustomView, so a
                        // routine row is never dropped here.
                        cardList.removeAt(0)
                        parentRoutinesAdapter.notifyDataSetChanged()
                    }
                }, refreshView = { customViewType, bodyPartRemoved ->
                    when (customViewType) {
                        OnBoardingRoutineRepo.CustomViewType.ONBOARDING_HEADER -> getOnBoardingHeaderView()?.let { loadingView ->
                            // Check if the loading tag has changed
                            val currentView =
                                ((cardList.getOrNull(0) as? LibraryCustomView)?.view)?.findViewById<LinearProgressIndicator>(R.id.progressIndicator)
                            // The header is rebuilt only when the progress indicator's tag differs
                            // from the new view's tag or a body part was removed; with equal tags
                            // and no removal nothing changes.
                            if (currentView?.tag != loadingView.findViewById<LinearProgressIndicator>(R.id.progressIndicator)?.tag || bodyPartRemoved) {
                                refreshHeaderView(
                                    cardList, loadingView, parentRoutinesAdapter, binding.rvRoutines
                                )
                                setRecyclerViewPadding(true, binding.rvRoutines)
                            }
                        }

                        else -> setRecyclerViewPadding(rvRoutines = binding.rvRoutines)
                    }
                })
        }

    }

    /**
     * Builds the onboarding header: its first callback starts the tutorial flow, and the second
     * either swaps index 0 for the "no worries" view or removes the completed view, then rebinds
     * the list.
     */
    internal fun getOnBoardingHeaderView(): RelativeLayout? =
        OnBoardingRoutineRepo.getTutorialRoutineCompletedView(activity, {
            connectDeviceIfRequired()
        }) { isShowNoWorriesView ->
            if (isShowNoWorriesView) {
                // Assumes index 0 holds the header row that is being replaced.
                parentRoutinesAdapter.list?.removeAt(0)
                parentRoutinesAdapter.list?.add(
                    0,
                    LibraryCustomView(getOnBoardingNoWorriesView(viewModel, parentRoutinesAdapter, binding.rvRoutines))
                )
            } else {
                removeTutorialCompletedView(parentRoutinesAdapter, binding.rvRoutines)
            }
            parentRoutinesAdapter.notifyDataSetChanged()
        }

    private fun connectDeviceIfRequired() {
        // Devices that need no BLE link go straight to the tutorial; otherwise the link is checked
        // and made first if needed.
        if (!OnBoardingRoutineRepo.isBLEConnectionRequireForDevice(viewModel.lastKnownDefaultDevice)) {
            setPreferenceAndNavigate()
            return
        }

        if (viewModel.connectionState != ConnectionStatus.CONNECTED) {

            showLoading(getString(R.string.pre_routine_connecting_device_msg))

            // The loading message stays until the connection result arrives; failure offers a
            // retry through the error dialog.
            connectToDevice { isConnected ->
                hideLoading()
                if (isConnected) setPreferenceAndNavigate()
                else showBleDeviceConnectionErrorDialog()
            }
        } else {
            setPreferenceAndNavigate()
        }
    }

    private fun connectToDevice(onSuccessListener: (Boolean) -> Unit = {}) {
        // With no last known default device nothing is observed and the callback is never invoked.
        viewModel.lastKnownDefaultDevice?.let { device ->
            viewModel.connectToDevice(device).observeWithFragmentViewLifecycle(this@TFHomeFragment) { result ->
                when (result) {
                    is BleResult.Success -> {
                        // Loading results are ignored, so the callback fires once for the first
                        // success or error.
                        onSuccessListener(true)
                    }

                    is BleResult.Loading -> {}

                    is BleResult.Error -> {
                        hideLoading()
                        onSuccessListener(false)
                        debugLog("Connection Failed")
                    }
                }
            }
        }
    }

    private fun showBleDeviceConnectionErrorDialog() {
        // Skipped while another alert is already showing, so repeated failures do not stack
        // dialogs.
        if (!AlertView.isAlertShowing) {
            // Retry asks for BLE permissions if they are missing and otherwise tries the
            // connection again; cancel just closes, and the dialog cannot be dismissed any other
            // way.
            ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialogWithIcon(getString(R.string.alert_device_disconnected_subtitle),
                getString(R.string.routine_player_error_device_disconnected_title),
                getString(R.string.retry),
                positiveButtonListener = {
                    if (!PermissionManager.isBlePermissionsGranted) PermissionManager.getAllBlePermissions(activity)
                    else connectDeviceIfRequired()
                },
                getString(R.string.dialog_cancel_btn),
                negativeButtonListener = null,
                imgRes = R.drawable.img_bluetooth,
                isCancelable = false)
        }
    }

    /**
     * The device is passed for the charging check only when it needs a BLE link; otherwise null is
     * passed and the tutorial starts through the trailing lambda.
     */
    private fun setPreferenceAndNavigate() = BleDeviceActionsUtils.checkIfDeviceIsNotInChargingState(
        device = if (OnBoardingRoutineRepo.isBLEConnectionRequireForDevice(viewModel.lastKnownDefaultDevice)) viewModel.lastKnownDefaultDevice else null,
        lifecycleScope = lifecycleScope,
        activity = activity
    ) {
        // The tutorial card chosen by the repository is opened through navigateToPlayer.
        OnBoardingRoutineRepo.onStartTutorialClick(
            viewModel = viewModel,
            viewLifecycleOwner = viewLifecycleOwner,
            isHome = true,
            onClick = { libraryCard, _ -> navigateToPlayer(libraryCard) }
        )
    }

    /**
     * Only a TFRoutineCard opens the player; null or other card types do nothing.
     */
    internal fun navigateToPlayer(libraryCard: BaseLibraryCardModel?) {
        libraryCard?.let {
            if (it is TFRoutineCard) {
                val isBLEConnectionRequired = OnBoardingRoutineRepo.isBLEConnectionRequireForDevice(viewModel.lastKnownDefaultDevice)
                // Opens the player graph, starting at the preparation step when the routine has
                // one and at the player otherwise.
                findNavController().navigateToGraphWithStartDestination(
                    navDirection = TFHomeFragmentDirections.actionTheraFaceRoutinePlayer(viewModel.lastKnownDefaultDevice, it, isBLEConnectionRequired, 3),
                    graphId = R.id.theraface_routine_player_nav,
                    startDestinationId = if (it.hasPreparationStep()) R.id.therafacePreparationStepFragment else R.id.therafaceRoutinePlayer
                )
            }
        }
    }
}
