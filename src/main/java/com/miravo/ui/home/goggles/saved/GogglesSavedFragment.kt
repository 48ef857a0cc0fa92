/*
 * Shows the user's saved goggles routines in a list, with offline and empty-state layouts around
 * it. After the view is created, setUpViews checks connectivity and, when online, initView
 * attaches a new adapter and wires the item and option click handlers. The list then loads from
 * the view model's stored library list, or from getGogglesRoutines when that list is null or
 * empty, and getAllSavedCards matches saved entries against those library cards. A tap opens the
 * routine in the sleep mask player or the pre-routine screen. Removing a routine deletes it on the
 * server, then locally, and then updates the adapter and the empty-state layouts.
 */
package com.miravo.ui.home.goggles.saved

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentGogglesSavedBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.GogglesRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.goggles.GogglesModes
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.HomeActivity
import com.miravo.ui.home.goggles.routineplayer.GogglesBaseFragment
import com.miravo.ui.home.goggles.routines.GogglesHomeFragment
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.ui.home.goggles.routines.model.GogglesRowCardList
import com.miravo.ui.home.sleepmask.player.SleepMaskRoutinePlayerFragment
import com.miravo.ui.home.theragunwave.saved.OptionsBottomSheetFragment
import com.miravo.ui.home.theragunwave.saved.adapter.OptionListAdapter
import com.miravo.ui.home.theragunwave.saved.model.OptionModel
import com.miravo.utils.KeyboardUtils
import com.miravo.utils.TheraBodyUtils

class GogglesSavedFragment : GogglesBaseFragment() {

    private lateinit var binding: FragmentGogglesSavedBinding
    private lateinit var viewModel: GogglesSaveViewModel
    /**
     * Created only in initView, which runs only when online, so the adapter calls elsewhere use
     * safe calls and do nothing before that.
     */
    private var savedListAdapter: GogglesSavedListAdapter? = null
    /**
     * Kept in a field so the option listener built in openOptionBottomSheet can dismiss the sheet
     * it belongs to.
     */
    private var optionSelectionDialog: OptionsBottomSheetFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGogglesSavedBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so view model data such as libraryStoredList outlives
        // configuration changes of the view.
        viewModel = ViewModelProvider(this)[GogglesSaveViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    private fun setUpViews() {
        // The saved-routines placeholder starts hidden, and only isEmptyRecyclerView reveals it,
        // once a load finds no cards.
        binding.lytSaved.visibility = View.GONE
        // Comparing with true means any other result, including null, is handled as offline.
        if (isNetworkConnected() == true) {
            binding.groupAllView.visibility = View.VISIBLE
            binding.lytNoInternet.visibility = View.GONE
            initView()
        } else {
            binding.groupAllView.visibility = View.GONE
            binding.lytNoInternet.visibility = View.VISIBLE

            // Retry rebuilds the screen only when the connection is back; otherwise the tap does
            // nothing and the offline layout stays.
            binding.viewNoInternet.btnRetry.setOnClickListener {
                if (isNetworkConnected() == true) {
                    setUpViews()
                }
            }
        }

    }

    private fun initView() {
        binding.rvSaved.run {
            layoutManager = LinearLayoutManager(context)
            savedListAdapter = GogglesSavedListAdapter(requireContext())
            savedListAdapter.also {
                binding.rvSaved.adapter = it
            }
        }
        prepareWithClickListener()
    }

    /**
     * Both branches log the same event keys and differ only in the duration source: a preset's
     * default time with a missing mode counting as 0, or the track duration. Each branch passes
     * its own first argument to getMilliseconds. Duration is null if the fragment has no context.
     */
    private fun analyticsTapEvents(actionName: String, libraryCard: GogglesRoutineCard) {
        if (isPresetRoutine(libraryCard))
            AnalyticsLogger.logEvent(
                "button_tap",
                bundleOf(
                    "Action" to actionName,
                    "RoutineName" to libraryCard.title,
                    "ContentfulId" to libraryCard.routineId,
                    "Duration" to context?.getString(
                        R.string.ra_my_stats_monthly_statistics_total_time_min,
                        TheraBodyUtils.getMinFromMilliseconds(
                            TheraBodyUtils.getMilliseconds(
                                1,
                                (libraryCard.gogglePresetMode?.defaultTime ?: 0).toLong()
                            )
                        ).toString()
                    )
                )
            )
        else
            AnalyticsLogger.logEvent(
                "button_tap",
                bundleOf(
                    "Action" to actionName,
                    "RoutineName" to libraryCard.title,
                    "ContentfulId" to libraryCard.routineId,
                    "Duration" to context?.getString(
                        R.string.ra_my_stats_monthly_statistics_total_time_min,
                        TheraBodyUtils.getMinFromMilliseconds(
                            TheraBodyUtils.getMilliseconds(
                                2,
                                libraryCard.track.duration
                            )
                        ).toString()
                    )
                )
            )
    }

    private fun prepareWithClickListener() {
        binding.viewNoContent.run {
            btnRetry.setOnClickListener {
                getGogglesRoutines()
                AnalyticsLogger.logButtonTapEvent("Retry loading content")
            }
        }

        savedListAdapter?.setOnClickListener(object :
            GogglesSavedListAdapter.OnItemClickListener {

            override fun onItemClick(position: Int, libraryCard: GogglesRoutineCard) {
                viewRoutine(libraryCard)
            }

            override fun onOptionClick(position: Int, libraryCard: GogglesRoutineCard) {
                openOptionBottomSheet(libraryCard)
            }
        })

        // A non-empty cached library list is matched directly and skips the network fetch; a null
        // or empty one triggers getGogglesRoutines.
        viewModel.libraryStoredList.run {
            if (this != null && this.size > 0) {
                getAllSavedCards(this)
            } else {
                getGogglesRoutines()
            }
        }

    }

    private fun viewRoutine(libraryCard: GogglesRoutineCard) {
        KeyboardUtils.hideSoftInput(requireActivity())
        // Only a default device whose model id equals this exact string uses the sleep mask
        // player; a missing device or details falls through to the goggles flow.
        if (viewModel.lastKnownDefaultDevice?.details?.deviceModelId == "SleepMask") {
            SleepMaskRoutinePlayerFragment.startSleepMaskPlayer(
                libraryCard,
                SleepMaskRoutinePlayerFragment.NAVIGATION_SAVE
            )
        } else {
            // The preset mode is resolved from the card's CMS id before navigation, so the
            // pre-routine screen receives it already filled in.
            libraryCard.gogglePresetMode =
                GogglesModes.getModeInfoByCMSId(libraryCard.presetMode)
            navigateHandle(
                GogglesSavedFragmentDirections.actionSavedFragmentToPreRoutineFragment(
                    libraryCard,
                    GogglesHomeFragment.NAVIGATION_FLOW_SAVE
                )
            )
        }
        // Logged after navigation in both branches, so the card passed to analytics already
        // carries any preset mode set above.
        analyticsTapEvents("Open Saved Routine", libraryCard)
    }

    private fun openOptionBottomSheet(libraryCard: GogglesRoutineCard) {
        optionSelectionDialog = OptionsBottomSheetFragment.newInstance(
            isGoggles = true,
            optionItemClickListener = object : OptionListAdapter.OptionItemClickListener {
                override fun onOptionItemClick(optionModel: OptionModel) {
                    // The sheet is dismissed before any action, and option ids other than 1 and 3
                    // only dismiss it.
                    optionSelectionDialog?.dismiss()
                    when (optionModel.optionId) {
                        1 -> {
                            viewRoutine(libraryCard)
                        }
                        3 -> {
                            deleteSavedRoutine(libraryCard)
                            // Logged right away, before the asynchronous server and local deletion
                            // finish or fail.
                            analyticsTapEvents("Remove Saved Routine", libraryCard)
                        }
                    }
                }
            })
        optionSelectionDialog?.show(childFragmentManager, "OptionsBottomSheetFragment")
    }

    /**
     * Every call in this fragment uses the default, so no forced refresh is requested here.
     */
    private fun getGogglesRoutines(isForceUpdate: Boolean = false) {
        showLoading()
        viewModel.getGogglesRoutine(isForceUpdate)
            .observe(viewLifecycleOwner) { response ->
                when (response) {
                    is ApiResponse.Success -> {
                        hideLoading()
                        val item = response.data
                        // Null response data or an empty routine list goes through the error-style
                        // path, which shows the no-content layout only if the adapter is still
                        // empty.
                        if (item?.data.isNullOrEmpty()) {
                            isEmptyRecyclerView(true)
                            return@observe
                        }

                        item?.let {
                            if (it.data.isNotEmpty()) {
                                getAllSavedCards(it.data)
                            } else {
                                isEmptyRecyclerView()
                            }
                        }
                    }
                    is ApiResponse.Error -> {
                        hideLoading()
                        // Cards already in the adapter stay visible after a failed fetch, because
                        // no-content is shown only when the item count is zero.
                        isEmptyRecyclerView(true)
                    }
                    else -> {}
                }
            }
    }

    private fun deleteSavedRoutine(libraryCard: GogglesRoutineCard) {
        showLoading()
        // Deletion needs a last known default device with details; without one, only the loading
        // indicator is cleared and nothing is removed.
        if (DeviceRepo.getLastKnowDefaultDevice()?.details != null) {
            viewModel.deleteSavedRoutineServer(
                libraryCard.id
            ).observe(viewLifecycleOwner) { serverRespond ->
                if (serverRespond is ApiResponse.Success) {
                    observerDeleteSaveRoutine(libraryCard)
                } else if (serverRespond.apiErrorCode == 422) {
                    observerDeleteSaveRoutine(libraryCard)
                } else {
                    showMessage(serverRespond.message, true)
                }
                // Runs for every server outcome, while the local deletion started above may still
                // be pending.
                hideLoading()
            }
        } else {
            hideLoading()
        }
    }

    private fun observerDeleteSaveRoutine(libraryCard: GogglesRoutineCard) {
        // The server delete uses the card's id, and this local delete uses its routineId; the UI
        // changes below run only when the result is non-null.
        viewModel.deleteSaveRoutine(
            libraryCard.routineId
        ).observe(viewLifecycleOwner) {
            it?.let {
                savedListAdapter?.removeItem(libraryCard)
                GogglesRepo.revertToDefaultSetting(libraryCard)
                GogglesRepo.saveLastStateToLocalCache(libraryCard)
                // With the default argument, an adapter left empty by this removal shows the
                // saved-routines placeholder instead of no-content.
                isEmptyRecyclerView()
                showMessage(
                    requireActivity().getString(
                        R.string.remove_routine_aknowledge_message,
                        libraryCard.title
                    ),
                    false
                )
            }
        }
    }

    private fun getAllSavedCards(libraryRowCard: List<GogglesRowCardList>) {
        // Created once per call and cleared on each emission, so repeated emissions of the saved
        // list replace the cards rather than add to them.
        val cardList = ArrayList<GogglesRoutineCard>()
        viewModel.getAllRoutine().observe(viewLifecycleOwner) { list ->
            cardList.clear()
            if (list != null) {
                // Each saved entry is matched to the first card with the same routine id
                saves@ for (save in list) {
                    // Saved entries with no match are dropped, and the result follows the saved
                    // list's order. For example, saves [B, A] over library rows holding A twice
                    // and B once give [B, first A].
                    for (libraryModel in libraryRowCard) {
                        for (cards in libraryModel.routineCards) {
                            if (cards.routineId == save.getReqSaveModel()?.routineId) {
                                // Cards are changed in place, so the passed library list, which
                                // can be the view model's stored list, keeps these ids and
                                // durations.
                                cards.id = save.id
                                if (cards.isPreset)
                                    cards.gogglePresetMode =
                                        GogglesModes.getModeInfoByCMSId(cards.presetMode)

                                // A missing saved duration sets 0. A non-preset card changes here
                                // only if it already carries a preset mode.
                                cards.gogglePresetMode?.defaultTime =
                                    save.getReqSaveModel()?.settings?.duration ?: 0

                                cardList.add(cards)
                                continue@saves
                            }
                        }

                    }
                }

            }
            // Runs even when the saved list is null, which clears the adapter and leads to the
            // empty placeholder.
            savedListAdapter?.setList(cardList)
            isEmptyRecyclerView()

            // Logged on every emission with the count of matched cards, not the count of saved
            // entries.
            AnalyticsLogger.logScreenEvent(
                "Saved Routines",
                bundleOf("RoutineCount" to cardList.size.toString())
            )
        }
    }

    /**
     * With isFromError, only the no-content layout is toggled by item count and the saved
     * placeholder is left as it is. Otherwise no-content is hidden and the saved placeholder shows
     * for an empty list.
     */
    private fun isEmptyRecyclerView(isFromError: Boolean = false) {
        if (isFromError) {
            if ((savedListAdapter?.itemCount ?: 0) <= 0) binding.lytNoContent.visibility =
                View.VISIBLE
            else binding.lytNoContent.visibility = View.GONE
        } else {
            binding.lytNoContent.visibility = View.GONE
            if ((savedListAdapter?.itemCount ?: 0) <= 0) {
                binding.lytSaved.visibility = View.VISIBLE
                binding.viewSaved.run {
                    // The explore button switches the host activity to the goggles home tab.
                    btnExploreRoutine.setOnClickListener {
                        (activity as HomeActivity).changeTab(R.id.gogglesHomeFragment)
                    }
                }
            } else {
                binding.lytSaved.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The bottom navigation is shown again each time the fragment resumes, including when
        // returning from a routine screen.
        isShowBottomNavigation(true)
    }
}
