/*
 * Shows the user's saved routines by matching saved-routine records from the view model against
 * routine cards in the view model's stored library lists, and offers open, preference and remove
 * actions for each card. Once the view exists, setUpViews checks connectivity, then initView
 * builds the adapter and prepareWithClickListener wires the listeners. It then either fetches the
 * library from the server through getTFLibrary or goes straight to getAllSavedCards, and both
 * routes end by pushing the matched list into the adapter. Removal runs on the server first and
 * then locally. isEmptyRecyclerView reads the adapter's item count, so it is called only after the
 * adapter's list has changed.
 */
package com.miravo.ui.home.theraface.saved

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentTfSavedBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.HomeActivity
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import com.miravo.ui.home.theraface.routine.model.getTotalDuration
import com.miravo.ui.home.theragunwave.saved.OptionsBottomSheetFragment
import com.miravo.ui.home.theragunwave.saved.adapter.OptionListAdapter
import com.miravo.ui.home.theragunwave.saved.model.OptionModel
import com.miravo.utils.KeyboardUtils
import com.miravo.utils.TheraBodyUtils

/**
 * fragment to handle the saved routines from library screen
 */
class TFSavedFragment : BaseFragment() {
    /**
     * Assigned in onCreateView, so every method that touches views must run after that point.
     */
    private lateinit var binding: FragmentTfSavedBinding
    private lateinit var viewModel: TFSavedViewModel
    /**
     * Kept as a field so the option listener, which is created before the dialog instance exists,
     * can dismiss that same dialog.
     */
    private var optionSelectionDialog: OptionsBottomSheetFragment? = null
    /**
     * Stays null until initView runs, and the safe calls on it do nothing before then.
     */
    private var savedListAdapter: TFSavedListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTfSavedBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the stored library list and the observed data live as long
        // as the fragment does.
        viewModel = ViewModelProvider(this)[TFSavedViewModel::class.java]
        return binding.root
    }

    @Suppress("NZ_MATCH_NULLABLE_BOOLEAN_WITH_NVL")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    private fun setUpViews() {
        // A null from isNetworkConnected is treated the same as offline.
        val isNetworkConnected = isNetworkConnected() == true
        if (isNetworkConnected) {
            binding.groupAllView.visibility = View.VISIBLE
            binding.lytNoInternet.visibility = View.GONE
            initView()
        } else {
            binding.groupAllView.visibility = View.GONE
            binding.lytNoInternet.visibility = View.VISIBLE
            // A tap while still offline does nothing, and the no-internet layout stays visible.
            binding.viewNoInternet.btnRetry.setOnClickListener {
                if (isNetworkConnected() == true) {
                    setUpViews()
                }
            }
        }
    }

    private fun initView() {
        val rvSaved = binding.rvSaved
        val context = rvSaved.context
        rvSaved.layoutManager = LinearLayoutManager(context)
        // Created before prepareWithClickListener so that setOnClickListener and setList have an
        // adapter to act on.
        savedListAdapter = TFSavedListAdapter(requireContext())
        rvSaved.adapter = savedListAdapter

        prepareWithClickListener()
    }

    /**
     * The Duration value passes the card's total duration through getMilliseconds and
     * getMinFromMilliseconds, then formats it with a string resource, and it is null when the
     * fragment has no context.
     */
    private fun analyticsTapEvents(actionName: String, libraryCard: TFRoutineCard) {
        AnalyticsLogger.logEvent(
            "button_tap",
            bundleOf(
                "Action" to actionName,
                "RoutineName" to libraryCard.title,
                "ContentfulId" to libraryCard.cardId,
                "Duration" to context?.getString(
                    R.string.ra_my_stats_monthly_statistics_total_time_min,
                    TheraBodyUtils.getMinFromMilliseconds(
                        TheraBodyUtils.getMilliseconds(0, libraryCard.getTotalDuration().toLong())
                    ).toString()
                )
            )
        )
    }

    @Suppress("NZ_MATCH_NULLABLE_BOOLEAN_WITH_NVL")
    private fun prepareWithClickListener() {
        binding.viewErrorContent.btnRetry.setOnClickListener {
            getTFLibrary()
            AnalyticsLogger.logButtonTapEvent("Retry loading content")
        }


        binding.viewNoContent.btnExploreRoutine.setOnClickListener {
            (activity as HomeActivity).changeTab(R.id.tfHomeFragment)
        }

        savedListAdapter?.setOnClickListener(object :
            TFSavedListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, libraryCard: TFRoutineCard) {
                viewRoutine(libraryCard)
            }

            override fun onOptionClick(position: Int, libraryCard: TFRoutineCard) {
                openOptionBottomSheet(libraryCard)
            }
        })
        // A null stored list counts as size 0, so an empty or missing library fetches from the
        // server when online, and in every other case the fragment reads saved cards straight
        // away.
        if ((viewModel.getLibraryStoredList()?.size ?: 0) <= 0 && isNetworkConnected() == true) {
            getTFLibrary()
        } else {
            getAllSavedCards()
        }
    }

    /**
     * Each call adds another observer on getAllRoutine, and each emission rebuilds the list from
     * the stored library captured at the time of the call.
     */
    private fun getAllSavedCards() {
        val arrList = viewModel.getLibraryStoredList() ?: arrayListOf()
        // Created once per call, outside the observer, and rebuilt from scratch on every emission
        // of the observed data.
        val newArrList: ArrayList<TFRoutineCard> = ArrayList()
        viewModel.getAllRoutine().observe(viewLifecycleOwner) {
            newArrList.clear()
            if (it != null) {
                // distinct() removes records that compare equal, but two records with the same
                // routineId and different ids both stay and are handled by the cardId check below.
                val tempList = it.distinct()

                tempList.forEach { entity ->
                    arrList.forEach { libraryList ->
                        libraryList.routineCards.forEach { card ->
                            if (card.cardId == entity.routineId) {
                                // Keeps the first match per cardId, so a card found in two library
                                // lists or matched by two records appears once.
                                if (newArrList.none { it.cardId == card.cardId }) {
                                    // Writes into the card object held by the stored library list,
                                    // and the delete flow later reads this id back from the card.
                                    card.serverSavedId = entity.id
                                    newArrList.add(card)
                                }
                            }
                        }
                    }
                }
            }
            // A null emission still reaches this line, so the adapter is set to an empty list and
            // the no-content layout is shown.
            savedListAdapter?.setList(newArrList)
            isEmptyRecyclerView()
            AnalyticsLogger.logScreenEvent(
                "Saved Routines",
                bundleOf(
                    "RoutineCount" to newArrList.size.toString()
                )
            )
        }
    }

    @Suppress("NZ_MATCH_NULLABLE_BOOLEAN_WITH_NVL")
    private fun getTFLibrary() {
        showLoading()
        // Loading is shown before the observer is attached and hidden only on Success or Error, so
        // any other response state leaves it showing.
        viewModel.getTFRoutine().observe(viewLifecycleOwner) { response ->
            when (response) {
                is ApiResponse.Success -> {
                    hideLoading()
                    // Counts as an error when the nested data list is null or empty, and in that
                    // case the error layout appears only if the adapter is still empty.
                    if (response.data?.data.isNullOrEmpty()) {
                        isEmptyRecyclerView(isFromError = true)
                    } else {
                        response.data?.let {
                            // Rebuilds the list from viewModel.getLibraryStoredList(), not from the
                            // response data.
                            getAllSavedCards()
                        }
                    }
                }

                is ApiResponse.Error -> {
                    hideLoading()
                    // Clearing first makes the itemCount check inside isEmptyRecyclerView see
                    // zero, so the error layout is always shown on failure.
                    savedListAdapter?.clear()
                    isEmptyRecyclerView(isFromError = true)
                }
                else -> {}
            }
        }
    }

    private fun viewRoutine(libraryCard: TFRoutineCard) {
        KeyboardUtils.hideSoftInput(requireActivity())
        // Hides the keyboard first, then passes the card and the fixed argument to the pre-routine
        // destination.
        navigateHandle(
            TFSavedFragmentDirections.actionTfSavedFragmentToPreRoutineFragment(
                libraryCard, 6
            )
        )
        analyticsTapEvents("Open Saved Routine", libraryCard)
    }

    private fun openOptionBottomSheet(libraryCard: TFRoutineCard) {
        // Option ids map as follows: 1 opens the routine, 2 opens the preference list and 3
        // removes the saved routine, and any other id only dismisses the sheet.
        optionSelectionDialog =
            OptionsBottomSheetFragment.newInstance(optionItemClickListener = object :
                OptionListAdapter.OptionItemClickListener {
                override fun onOptionItemClick(optionModel: OptionModel) {
                    optionSelectionDialog?.dismiss()
                    when (optionModel.optionId) {
                        1 -> {
                            viewRoutine(libraryCard)
                        }

                        2 -> {
                            navigateHandle(TFSavedFragmentDirections.actionTfSavedFragmentToPreferenceListFragment())
                        }

                        3 -> {
                            deleteSavedRoutine(libraryCard)
                            analyticsTapEvents("Remove Saved Routine", libraryCard)
                        }
                    }
                }
            })
        optionSelectionDialog?.show(childFragmentManager, "OptionsBottomSheetFragment")
    }

    @Suppress("NZ_MATCH_NULLABLE_BOOLEAN_WITH_NVL")
    private fun deleteSavedRoutine(libraryCard: TFRoutineCard) {
        // The delete goes ahead only when there is a last known default device with non-null
        // details and the card carries a serverSavedId; otherwise nothing is shown.
        DeviceRepo.lastKnowDefaultDevice?.let {
            if (it.details != null) {
                libraryCard.serverSavedId?.let { serverId ->
                    showLoading()
                    viewModel.deleteSavedRoutineServer(serverId)
                        .observe(viewLifecycleOwner) { response ->
                            if (response is ApiResponse.Success) {
                                observerDeleteSaveRoutine(libraryCard)
                            } else {
                                if (response.apiErrorCode == 422) {
                                    // case where routine ID is not found then also remove it from local
                                    observerDeleteSaveRoutine(libraryCard)
                                } else {
                                    showSnackBarErrorMessage(response.message)
                                }
                            }
                            // Runs after every response branch, so the loading indicator ends
                            // whether the delete succeeded or failed.
                            hideLoading()
                        }
                }
            }
        }
    }

    private fun observerDeleteSaveRoutine(libraryCard: TFRoutineCard) {
        // The local record is removed by cardId, not by the server id, and the UI updates only
        // when the returned value is non-null.
        viewModel.deleteSaveRoutine(libraryCard.cardId)
            .observe(viewLifecycleOwner) { response ->
                response?.let {
                    // Removes the card from the adapter directly, and the getAllRoutine observer
                    // may also rebuild the list if the local data emits again.
                    savedListAdapter?.removeItem(libraryCard)
                    isEmptyRecyclerView()
                    val message = requireActivity().getString(
                        R.string.remove_routine_aknowledge_message,
                        libraryCard.title
                    )
                    showSnackBarInfoMessage(message)
                }
            }
    }

    /**
     * With isFromError set, only the error layout is toggled and the no-content layout keeps its
     * current state; without it, the error layout is hidden and the no-content layout shows when
     * the adapter is empty.
     */
    private fun isEmptyRecyclerView(isFromError: Boolean = false) {
        if (isFromError) {
            if ((this.savedListAdapter?.itemCount ?: 0) <= 0) {
                binding.lytErrorContent.visibility = View.VISIBLE
            } else {
                binding.lytErrorContent.visibility = View.GONE
            }
        } else {
            binding.lytErrorContent.visibility = View.GONE
            if ((this.savedListAdapter?.itemCount ?: 0) <= 0) {
                binding.lytNoContent.visibility = View.VISIBLE
            } else {
                binding.lytNoContent.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the bottom navigation is shown again after returning from the
        // pre-routine or preference screens.
        isShowBottomNavigation(true)
    }

}
