/*
 * Shows a horizontal strip of routine filter chips and, when a chip is tapped, opens a popup
 * anchored to that chip: either the option list for that filter or a notice that no filters are
 * available. The chip list comes from SupportedFilter for the last known default device's model id
 * and lives in one RoutineFilterAdapter created during construction; the queries, reset and clear
 * paths all read or change that adapter's list. Before a popup opens, the tapped item is
 * deep-copied, so cancelling can restore option changes that were never applied. Apply, clear,
 * cancel and check changes are reported through OnFilterChangeListener, and analytics names are
 * built from a device prefix plus the filter type id. The host should call setHomeRecyclerView and
 * setOnFilterChangeListener; without them, scroll suppression and callbacks are skipped.
 */
package com.miravo.widget.filterview

import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import android.content.ContextWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ViewRoutineFiltersBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.consts.SupportedFilter
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.home.theragunwave.routines.adapter.model.FilterModel
import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel
import com.miravo.utils.HorizontalItemDecoration
import com.miravo.utils.getRootView
import com.miravo.widget.filterview.adapter.RoutineFilterAdapter
import com.miravo.widget.tooltip.filters.FilterDialogView
import com.miravo.widget.tooltip.filters.NoFilterDialogView

class FilterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Assigned in init before any other member runs, so public methods can use it without a check.
     */
    lateinit var binding: ViewRoutineFiltersBinding
    /**
     * Set once by setFilterItemRecyclerView during construction; the null-safe calls below fall
     * back to false, an empty string or an empty list if it is missing.
     */
    private var routineFilterAdapter: RoutineFilterAdapter? = null
    private var onFilterChangeListener: OnFilterChangeListener? = null
    /**
     * The currently open option popup, kept so a later chip tap can dismiss it and
     * updateOpenedFilterOptionList can refresh it.
     */
    private var filterDialogView: FilterDialogView? = null
    /**
     * The outer list whose layout is briefly suppressed while a popup opens.
     */
    private var homeRecyclerView: RecyclerView? = null

    init {
        init(context, attrs)
    }

    fun setHomeRecyclerView(homeRecyclerView: RecyclerView) {
        this.homeRecyclerView = homeRecyclerView
    }

    fun setOnFilterChangeListener(onFilterChangeListener: OnFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener
    }

    /**
     * The singular string is chosen only for exactly 1 (1 gives filter_routine; 0 or 2 give
     * filter_routines), and the count is passed as the format argument.
     */
    fun setTotalRoutines(totalRoutines: Int) {
        binding.tvTotalRoutines.text = context.getString(
            if (totalRoutines == 1) R.string.filter_routine else R.string.filter_routines,
            totalRoutines
        )
    }

    fun isFilterApplied(): Boolean {
        return routineFilterAdapter?.getList()?.any { it.isFilterApplied() } ?: false
    }

    fun isSpecificFilterApplied(filterTypeId: String): Boolean {
        return routineFilterAdapter?.getList()?.any { it.filterTypeId == filterTypeId && it.isFilterApplied() } ?: false
    }

    /**
     * Joins the type ids of applied filters with ", ", for example "A, B"; this gives an empty
     * string when nothing is applied.
     */
    private fun getCommaSeparatedFilterTypeId(): String {
        return routineFilterAdapter?.getList()?.filter { it.isFilterApplied() }?.joinToString(", ") { it.filterTypeId } ?: ""
    }

    /**
     * Flattens the checked option ids of each applied filter into one ", "-joined string; for
     * example, one type with options a and b checked plus another with c checked gives "a, b, c".
     */
    private fun getCommaSeparatedFilterId(): String {
        return routineFilterAdapter?.getList()?.filter { it.isFilterApplied() }
            ?.joinToString(", ") { item ->
                item.filterOptionList.filter { it.isChecked }.joinToString(", ") { it.id }
            } ?: ""
    }


    fun getSelectedFilters(): List<RoutineFilterModel>? {
        return routineFilterAdapter?.getList()
    }

    /**
     * Inflates without attaching and then calls addView explicitly, so the binding root becomes
     * this layout's only child.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        binding = ViewRoutineFiltersBinding.inflate(inflater, this, false)
        addView(binding.root)

        setFilterItemRecyclerView(binding)
    }

    /**
     * Visibility is checked only when the layout manager is a LinearLayoutManager, and only fully
     * visible items count. With items 2..4 fully visible, position 3 does not scroll but 5 does; a
     * partly visible chip also scrolls.
     */
    private fun lazySmoothScroll(scrollToPosition: Int, rvRoutineFilter: RecyclerView) {

        val layoutManager = rvRoutineFilter.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()

            // If the item is already visible, do not scroll.
            if (scrollToPosition in firstVisibleItem..lastVisibleItem)
                return
        }
        // Scroll otherwise.
        rvRoutineFilter.smoothScrollToPosition(scrollToPosition)
    }

    /**
     * Rebuilds the chips from the supported filters of the default device; an empty model id is
     * passed when no default device is known.
     */
    fun resetFilterTypeList() {
        val supportedFilterByDevice = SupportedFilter.getSupportedFilterByDevice(
            DeviceRepo.lastKnowDefaultDevice?.details?.deviceModelId ?: "", context
        )
        updateFilterList(supportedFilterByDevice)
    }

    fun updateFilterList(filterList: List<RoutineFilterModel>) {
        routineFilterAdapter?.setList(filterList)
    }

    fun getCurrentFilterList() = routineFilterAdapter?.getList()

    /**
     * Matches the entry whose filterTypeId equals that of the open popup's model, pushes its
     * options into the popup's adapter and recolours its buttons; nothing happens when no popup
     * exists or nothing matches.
     */
    fun updateOpenedFilterOptionList(filterList: List<RoutineFilterModel>) {
        val routineFilterModel = filterList.firstOrNull {
            it.filterTypeId == filterDialogView?.routineFilterModel?.filterTypeId
        }

        routineFilterModel?.filterOptionList?.let {
            filterDialogView?.getAdapter()?.setList(it)
            filterDialogView?.setActionButtonsColor()
        }
    }

    /**
     * All members have empty default bodies, so implementers override only what they need.
     * FilterView runs its post-apply steps inside the onComplete lambda, so an implementation must
     * invoke it for those steps to happen.
     */
    interface OnFilterChangeListener {
        fun onFilterApplied(routineFilterModels: List<RoutineFilterModel>, onComplete: () -> Unit = {}) {}
        fun onFilterCheckChanged(
            routineFilterModels: List<RoutineFilterModel>,
            item: RoutineFilterModel?,
            filterModel: FilterModel
        ) {
        }

        fun onDialogCanceled(item: RoutineFilterModel?) {}
    }

    /**
     * Clears the adapter and hides the routine count and the clear chip without telling the
     * listener; clearAllFilters adds that notification.
     */
    fun resetFilterView() {
        routineFilterAdapter?.clearFilter()
        binding.tvTotalRoutines.visibility = View.GONE
        binding.chipClearFilter.visibility = View.GONE
    }

    fun resetScrollPosition() {
        binding.rvRoutineFilter.scrollToPosition(0);
    }

    /**
     * This function should be called after filter closed without any action (Cancel/Applied)
     */
    private fun clearFilterSelection() {
        // Returns early when there is no adapter; the view is reset only when no chip has a filter
        // applied, so applied filters keep the count and clear chip visible.
        val isAnyFilterApplied = routineFilterAdapter?.getList()?.any { it.isFilterApplied() } ?: return
        if (isAnyFilterApplied.not()) {
            resetFilterView()
        }
    }

    fun clearAllFilters() {
        resetFilterView()
        // Reports the now-cleared list, or an empty list when there is no adapter.
        onFilterChangeListener?.onFilterApplied(routineFilterAdapter?.getList() ?: arrayListOf())
    }

    private fun setFilterItemRecyclerView(binding: ViewRoutineFiltersBinding) {
        // Guards against wiring a second adapter and second set of listeners.
        if (routineFilterAdapter != null) return

        val defaultRegisteredDevice = DeviceRepo.lastKnowDefaultDevice?.details?.deviceModelId ?: ""
        // This list is captured by the chip click handler below.
        val routineFilterList = SupportedFilter.getSupportedFilterByDevice(defaultRegisteredDevice, context)

        routineFilterAdapter = RoutineFilterAdapter(context, routineFilterList)
        val size = resources.getDimension(R.dimen.horizontal_card_padding).toInt()

        binding.apply {
            rvRoutineFilter.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(
                    context, LinearLayoutManager.HORIZONTAL, false
                )
                adapter = routineFilterAdapter
                addItemDecoration(HorizontalItemDecoration(size, false))
            }
            routineFilterAdapter?.apply {
                setOnClickListener { item, itemPosition ->
                    //suppress layout while the filter dialog is displayed to stop scrolling while dialog is displayed
                    homeRecyclerView?.apply {
                        // Re-enabled by the delayed post below after 1500 - 800 = 700 ms.
                        suppressLayout(true)

                        //now after 700 ms un suppress the layout to enable scrolling
                        Handler(Looper.getMainLooper()).postDelayed({
                            suppressLayout(false)
                        }, 1500 - 800)
                    }
                    AnalyticsLogger.logButtonTapEvent("Open ${getDevicePrefix()} ${getFilterTypeWithPostFixName(item.filterTypeId)}")
                    // A snapshot taken before the popup opens; it is a var because apply and clear
                    // replace it, so a later cancel compares against the last applied state.
                    var lastKnowRoutineFilterModel = item.deepCopy()
                    lazySmoothScroll(itemPosition, binding.rvRoutineFilter)

                    //update current  FilterList with unchecked/uncheck data of routineFilterList
                    routineFilterList.apply {
                        this@apply.forEach { it ->
                            it.filterOptionList.forEach {
                                it.isChecked = it.isChecked == true
                            }
                        }
                    }


                    //put validation that filter item was not clickable if other filter is not applied
                    if (item.isFilterEnabled().not() && isFilterApplied()) {
                        //log event
                        AnalyticsLogger.logScreenEvent("No Filters Available", bundleOf("FilterType" to item.filterTypeId))
                        // Requires the view's context to be a ContextWrapper whose baseContext is
                        // a BaseActivity; any other context throws ClassCastException here.
                        val activity = (this@FilterView.context as ContextWrapper).baseContext as BaseActivity
                        val decorView = activity.getRootView() as ViewGroup
                        val layoutManager = binding.rvRoutineFilter.layoutManager as LinearLayoutManager
                        // The chip view must currently be laid out at itemPosition; otherwise the
                        // non-null assertion throws.
                        val viewAtPosition = layoutManager.findViewByPosition(itemPosition)!!
                        // This branch runs only when the tapped chip is not enabled while another
                        // filter is applied, and it offers only a clear-all action.
                        val filterDialog = NoFilterDialogView.showDialog(
                            activity, decorView, viewAtPosition, item
                        )
                        filterDialog.setOnFilterDialogClickListener(object :
                            NoFilterDialogView.OnFilterDialogClickListener {
                            override fun onClearAllFilterClickListener() {
                                //log event
                                AnalyticsLogger.logButtonTapEvent("Clear All Filters")
                                filterDialog.dismiss()
                                clearAllFilters()
                            }
                        })
                        // However the notice closes, this restores chip visuals if no filter ended
                        // up applied.
                        filterDialog.setOnDismissListener {
                            clearFilterSelection()
                        }
                    } else {
                        //dismiss any filter popup that is still open
                        filterDialogView?.dismiss()

                        //log event
                        AnalyticsLogger.logScreenEvent("${getDevicePrefix()} ${getFilterTypeWithPostFixName(item.filterTypeId)}")


                        val activity = (this@FilterView.context as ContextWrapper).baseContext as BaseActivity
                        val decorView = activity.getRootView() as ViewGroup
                        val layoutManager = binding.rvRoutineFilter.layoutManager as LinearLayoutManager
                        val viewAtPosition = layoutManager.findViewByPosition(itemPosition)

                        // The popup gets both the live item and the snapshot, and it is stored so
                        // later taps and updateOpenedFilterOptionList can reach it.
                        filterDialogView = FilterDialogView.showDialog(
                            activity, decorView, viewAtPosition!!, item, lastKnowRoutineFilterModel
                        )
                        filterDialogView?.setOnFilterDialogClickListener(object :
                            FilterDialogView.OnFilterDialogClickListener {
                            override fun onFilterApplied() {
                                // Apply refreshes the chips, shows the count and clear chip,
                                // closes the popup and then notifies the listener. Its completion
                                // logs one "Apply Filter" event per applied type plus the tapped
                                // type, then takes a new snapshot.
                                routineFilterAdapter?.notifyDataSetChanged()
                                binding.tvTotalRoutines.visibility = View.VISIBLE
                                binding.chipClearFilter.visibility = View.VISIBLE
                                this@FilterView.filterDialogView?.dismiss()
                                onFilterChangeListener?.onFilterApplied(
                                    routineFilterAdapter?.getList() ?: arrayListOf()
                                ) {
                                    routineFilterAdapter?.getList()?.filter { it.isFilterApplied() || it.filterTypeId == item.filterTypeId }
                                        ?.forEach {
                                            AnalyticsLogger.logButtonTapEvent("Apply Filter", bundleOf("FilterType" to it.filterTypeId))
                                        }

                                    lastKnowRoutineFilterModel = item.deepCopy()
                                }
                            }

                            // Uses equality between the snapshot and the live item. If they
                            // differ, the unapplied options are replaced by the snapshot's and the
                            // item is passed to the listener; otherwise null is passed.
                            override fun onDialogCancelled() {
                                //here we are checking of lastKnowRoutineFilterModel with item
                                //if both list not equal then its mean user change selection but not apply selection so rings cancel function

                                if (lastKnowRoutineFilterModel != item) {
                                    //cancel/dismissed by user, so its should return original data.
                                    item.filterOptionList = lastKnowRoutineFilterModel.filterOptionList
                                    onFilterChangeListener?.onDialogCanceled(item)
                                } else {
                                    onFilterChangeListener?.onDialogCanceled(null)
                                }
                                //log event
                                AnalyticsLogger.logButtonTapEvent("Close ${getDevicePrefix()} ${getFilterTypeWithPostFixName(item.filterTypeId)}")

                                //set adapter focus to false to reset color if any other filter is not applied
                                clearFilterSelection()
                            }

                            // Forwards each check change together with the full chip list, then
                            // logs Select or UnSelect with the option id.
                            override fun onFilterItemClicked(filterModel: FilterModel) {
                                onFilterChangeListener?.onFilterCheckChanged(
                                    routineFilterAdapter?.getList() ?: arrayListOf(), item, filterModel
                                )
                                if (filterModel.isChecked) {
                                    AnalyticsLogger.logButtonTapEvent("Select ${getDevicePrefix()} ${filterModel.id}")
                                } else {
                                    AnalyticsLogger.logButtonTapEvent("UnSelect ${getDevicePrefix()} ${filterModel.id}")
                                }
                            }

                            // Unchecks and enables every option of the tapped item and assigns
                            // that list to the matching adapter entry. The whole list is then
                            // reported as applied. On completion, the chips are refreshed and a
                            // new snapshot is handed to the still-open popup, which redraws in its
                            // cleared state.
                            override fun onFilterCleared() {
                                val routineFilterAdapterList = routineFilterAdapter?.getList() ?: arrayListOf()
                                for (itemInList in routineFilterAdapterList) {
                                    if (itemInList.filterTypeId == item.filterTypeId) {
                                        for (filterOption in item.filterOptionList) {
                                            filterOption.isChecked = false
                                            filterOption.isEnabled = true
                                        }
                                        // Update the filterOptionList of the item in routineFilterAdapterList
                                        itemInList.filterOptionList = item.filterOptionList
                                    }
                                }
                                onFilterChangeListener?.onFilterApplied(routineFilterAdapterList
                                ) {
                                    routineFilterAdapter?.notifyDataSetChanged()
                                    lastKnowRoutineFilterModel = item.deepCopy()
                                    this@FilterView.filterDialogView?.lastKnownRoutineFilterModel = lastKnowRoutineFilterModel
                                    this@FilterView.filterDialogView?.updateFilterOptionList()
                                }
                                // Passing false leaves only a trailing space after the type id
                                // instead of the " Filter" suffix.
                                AnalyticsLogger.logButtonTapEvent("Clear ${getDevicePrefix()} ${getFilterTypeWithPostFixName(item.filterTypeId, false)}")
                            }


                            }

                        )
                    }
                }


            }

            // Logs the tap and then clears every filter through clearAllFilters, which also
            // notifies the listener.
            chipClearFilter.setOnClickListener {
                AnalyticsLogger.logButtonTapEvent("Clear All Filters")
                clearAllFilters()
            }
        }
    }

    /**
     * Maps the default device's type to a two-letter prefix for analytics names; a missing device
     * or an unlisted type falls back to "TG".
     */
    private fun getDevicePrefix(): String {
        return when (DeviceRepo.lastKnowDefaultDevice?.toSupportedDevice()?.deviceType) {
            SupportedDevices.DeviceType.THERAFACE -> {
                "TF"
            }

            SupportedDevices.DeviceType.SLEEP_MASK -> {
                "SM"
            }

            SupportedDevices.DeviceType.THERAGUN -> {
                "TG"
            }

            SupportedDevices.DeviceType.ROLLER -> {
                "WS"
            }

            SupportedDevices.DeviceType.GOGGLES -> {
                "SG"
            }

            else -> {
                "TG"
            }
        }
    }

    /**
     * For example, "Mode" gives "Mode Filter", and "Mode" with false gives "Mode " with a trailing
     * space.
     */
    private fun getFilterTypeWithPostFixName(filterTypeId: String, isPostFixNameWithFilter: Boolean = true): String {
        return "$filterTypeId ${if (isPostFixNameWithFilter) "Filter" else ""}"
    }

    /**
     * Logs the empty-state screen with the applied type ids and checked option ids from the two
     * joiners above; both are empty strings when nothing is applied.
     */
    fun logEmptyStateScreenViewEvent() {
        AnalyticsLogger.logScreenEvent(
            "Filter Empty State", bundleOf(
                "FilterType" to getCommaSeparatedFilterTypeId(),
                "FilterSelections" to getCommaSeparatedFilterId()
            ))
    }
}
