/*
 * Shows a list of statistics for one selected month or week, with the mode fixed by a boolean
 * argument that newInstance stores. When the view is created, it loads picker labels from
 * MyStatesVM, shows the last entry of viewModel.selectionList in textMonthYear, and fetches
 * statistics for that entry. Tapping the picker opens a NumberPickerDialog over the same kind of
 * list. The text in textMonthYear holds the current selection: refreshData finds it in
 * selectionList and uses that index to pick the start timestamp passed to getStates. Results fill
 * StatisticsAdapter, and an error shows the empty view instead.
 */
package com.miravo.ui.home.recoveryair.states

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.miravo.R
import com.miravo.databinding.FragmentMyStatsBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.recoveryair.states.adapter.StatisticsAdapter
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.widget.numberpicker.NumberPickerDialog

class MyStatsFragment : BaseFragment() {

    private lateinit var viewModel: MyStatesVM
    /**
     * Kept across view recreation, so onCreateView can hand back the same root instead of
     * inflating a new one.
     */
    lateinit var binding: FragmentMyStatsBinding
    private var monthlyStatisticsAdapter: StatisticsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProvider(this).get(MyStatesVM::class.java)
        // A binding that is already initialized belongs to an earlier view of this fragment, and
        // its root is returned again.
        if (this::binding.isInitialized) {
            // Reusing the retained view: finish any pending transition on the old parent first
            if (binding.root.parent != null) {
                val parent = binding.root.parent as ViewGroup
                parent.endViewTransition(binding.root)
            }
        } else {
            binding = FragmentMyStatsBinding.inflate(inflater)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        initAdapter()
        setOnClickListeners()
    }

    private fun setUpViews() {
        // Missing arguments or a missing key read as false, so the default is the monthly flow.
        val isWeeklyFlow = arguments?.getBoolean(IS_WEEKLY_FLOW) == true
        if (isWeeklyFlow) {
            AnalyticsLogger.logScreenEvent("My Stats Weekly")
        } else {
            AnalyticsLogger.logScreenEvent("My Stats Monthly")
        }

        // lastIndex is -1 for an empty selectionList, so this callback expects at least one entry
        // there.
        getListData {
            binding.textMonthYear.text = viewModel.selectionList[viewModel.selectionList.lastIndex]
            refreshData()
        }
    }

    private fun setOnClickListeners() {
        binding.containerPicker.setOnClickListener {
            val isWeeklyFlow = arguments?.getBoolean(IS_WEEKLY_FLOW) == true
            if (isWeeklyFlow) {
                showWeekPicker()
            } else {
                showMonthPicker()
            }
        }
    }

    private fun showMonthPicker() {
        getListData { answer ->
            val oldIndex = answer.indexOf(binding.textMonthYear.text)
            // indexOf gives -1 when the shown label is not in the list, and that value is passed
            // on as the dialog's initial index.
            val dialog = NumberPickerDialog.newInstance(oldIndex, "", getString(R.string.ra_my_stats_monthly_picker_title), answer)
            // The label is written first because refreshData reads its selection back from
            // textMonthYear.
            dialog.setOnItemSelectedListener { string, i ->
                binding.textMonthYear.text = string
                refreshData()
            }
            // Hides the dialog's picker-type label each time the selection changes.
            dialog.setOnSelectionChangedListener { _, view1 -> view1.lblPickerType.visibility = View.INVISIBLE }
            dialog.show(childFragmentManager, "NumberPickerDialog")
        }
    }

    /**
     * Chooses the week or month list by the same argument, and only calls action for a Success
     * result with non-null data. Other results are ignored.
     */
    private fun getListData(action: (ArrayList<String>) -> Unit) {
        val isWeeklyFlow = arguments?.getBoolean(IS_WEEKLY_FLOW) == true
        if (isWeeklyFlow) {
            viewModel.getWeekPickerList().observeWithFragmentViewLifecycle(this) { result ->
                if (result is LiveDataResult.Success) {
                    (result.data)?.let { it ->
                        action(it)
                    }
                }
            }
        } else {
            viewModel.getMonthPickerList().observeWithFragmentViewLifecycle(this) { result ->
                if (result is LiveDataResult.Success) {
                    (result.data)?.let { it ->
                        action(it)
                    }
                }
            }
        }
    }

    /**
     * Shows loading, then requests statistics for the selected label. When the label is not in
     * selectionList, no request is made.
     */
    fun refreshData() {
        showLoading()
        val selectedMonthList = viewModel.selectionList
        val selectedMonthIndex = selectedMonthList.indexOf(binding.textMonthYear.text)
        if (selectedMonthIndex >= 0) {
            // selectionList and rangeTimestemps are read by the same index, so they must line up:
            // a label at index 2 uses rangeTimestemps[2].
            val monthlyStartDateTimeStamp = viewModel.rangeTimestemps[selectedMonthIndex]
            viewModel.getStates(monthlyStartDateTimeStamp).observeWithFragmentViewLifecycle(this@MyStatsFragment) { result ->
                hideLoading()
                if (result is LiveDataResult.Success) {
                    result.data?.let {
                        // A Success with null data leaves both the list and the empty view
                        // unchanged.
                        monthlyStatisticsAdapter?.setList(it)
                        setEmptyViewVisibility(false)
                    }
                } else if (result is LiveDataResult.Error) {
                    setEmptyViewVisibility(true)
                }
            }
        }
    }

    /**
     * Reuses the no-device layout for "no statistics": it hides retry and swaps in the statistics
     * text and icon.
     */
    private fun setEmptyViewVisibility(empty: Boolean) {
        if (empty) {
            binding.noStatistics.root.visibility = View.VISIBLE
            binding.rvStatistics.visibility = View.GONE
            binding.noStatistics.btnRetry.visibility = View.GONE
            binding.noStatistics.textConnectToADevice.text = getString(R.string.ra_no_statistics_message)
            binding.noStatistics.textNoDeviceConnected.text = getString(R.string.ra_no_statistics_title)
            binding.noStatistics.imgBluetooth.setImageResource(R.drawable.ic_usage_stat)
        } else {
            binding.noStatistics.root.visibility = View.GONE
            binding.rvStatistics.visibility = View.VISIBLE
        }
    }

    private fun showWeekPicker() {
        getListData { answer ->
            val oldIndex = answer.indexOf(binding.textMonthYear.text)
            val dialog = NumberPickerDialog.newInstance(oldIndex, "", getString(R.string.ra_my_stats_weekly_picker_title), answer)
            dialog.setOnItemSelectedListener { string, i ->
                binding.textMonthYear.text = string
                refreshData()
            }
            dialog.setOnSelectionChangedListener { _, view1 -> view1.lblPickerType.visibility = View.INVISIBLE }
            dialog.show(childFragmentManager, "NumberPickerDialog")
        }
    }

    private fun initAdapter() {
        // onViewCreated runs again when the retained binding is reused. This check stops a second
        // adapter and divider decoration from being added to the same RecyclerView.
        if (binding.rvStatistics.adapter == null) {
            binding.rvStatistics.layoutManager = LinearLayoutManager(requireContext())
            monthlyStatisticsAdapter = StatisticsAdapter(requireContext())
            binding.rvStatistics.adapter = monthlyStatisticsAdapter
            val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            val drawables = ContextCompat.getDrawable(requireContext(), R.drawable.item_divider_white_gray)
            if (drawables != null) {
                dividerItemDecoration.setDrawable(drawables)
            }
            binding.rvStatistics.addItemDecoration(dividerItemDecoration)
            monthlyStatisticsAdapter?.setOnClickListener {

            }
        }
    }

    companion object {
        private const val IS_WEEKLY_FLOW = "is_weekly_flow"
        const val TAG = "MyStatsFragment"
        /**
         * Weekly mode is chosen only when isWeekly is true. The default gives the monthly flow.
         */
        fun newInstance(isWeekly: Boolean = false): MyStatsFragment {
            val fragment = MyStatsFragment()
            val bundle = Bundle()
            bundle.putBoolean(IS_WEEKLY_FLOW, isWeekly)
            fragment.arguments = bundle
            return fragment
        }
    }
}
