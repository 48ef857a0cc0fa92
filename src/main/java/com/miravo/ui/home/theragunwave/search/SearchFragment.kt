/*
 * Runs a search screen over routine cards. Each edit of the text field filters the library rows
 * cached in TheraWaveViewModel, sorts the matches by title and hands them to SearchListAdapter.
 * The device type of viewModel.lastKnownDefaultDevice picks the source. Goggles and sleep mask
 * read gogglesLibraryStoredList, and every other type reads libraryStoredList. When
 * libraryStoredList is empty at view creation, the matching library is fetched and observed.
 * Tapping a result logs an analytics event, hides the keyboard, and then either navigates to a
 * pre-routine flow or starts the sleep mask player. isEmptyRecyclerView toggles the no-result
 * group after each change to the list or the text.
 */
package com.miravo.ui.home.theragunwave.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixreno.util.deepCopy
import com.miravo.R
import com.miravo.databinding.FragmentSearchBinding
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.LibraryRowCard
import com.miravo.datarepo.api.retrofit.model.isRowHideOnHome
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.miravo.datarepo.api.retrofit.model.base.getCardId
import com.miravo.datarepo.api.retrofit.model.base.getTitle
import com.miravo.datarepo.consts.goggles.GogglesModes
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.goggles.routines.GogglesHomeFragment
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.ui.home.goggles.routines.model.GogglesRowCardList
import com.miravo.ui.home.sleepmask.player.SleepMaskRoutinePlayerFragment
import com.miravo.ui.home.theragunwave.preroutine.PreRoutineFragment
import com.miravo.ui.home.theragunwave.routines.TheraWaveViewModel
import com.miravo.ui.onboarding.questionflow.model.NextDestinationModel
import com.miravo.utils.KeyboardUtils

class SearchFragment : BaseFragment() {
    /**
     * Created in onViewCreated. Every use goes through a safe call, so a call made before setup
     * does nothing.
     */
    private var searchListAdapter: SearchListAdapter? = null

    private lateinit var viewModel: TheraWaveViewModel
    private lateinit var binding: FragmentSearchBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ViewModelProvider(this) scopes the view model to this fragment's own store, so it lives
        // as long as the fragment.
        viewModel = ViewModelProvider(this)[TheraWaveViewModel::class.java]
        binding = FragmentSearchBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up RecycleView
        binding.rvSearch.apply {
            layoutManager = LinearLayoutManager(context)
            searchListAdapter = SearchListAdapter(requireContext())
            // Add divider item decoration
            val dividerItemDecoration =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // If the drawable cannot be loaded, the divider keeps its default drawable.
            ContextCompat.getDrawable(context, R.drawable.item_divider_transparent_24dp)?.let {
                dividerItemDecoration.setDrawable(it)
            }
            addItemDecoration(
                dividerItemDecoration
            )
            this.adapter = searchListAdapter
        }

        // The adapter position is zero-based, so the Row property is one-based: a tap on position
        // 0 logs "1".
        searchListAdapter?.setOnClickListener { current_session, position, view ->

            val properties = bundleOf(
                "Action" to "Search Results",
                "RoutineName" to current_session.getTitle(),
                "ContentfulId" to current_session.getCardId(),
                "Row" to (position + 1).toString(),
            )

            AnalyticsLogger.logEvent(
                "button_tap",
                properties
            )

            KeyboardUtils.hideSoftInput(requireActivity())

            // LibraryCard results open the pre-routine screen and tell it the navigation came from
            // search. Other card types fall through to the goggles branch or do nothing.
            if (current_session is LibraryCard) {
                val data = NextDestinationModel(
                    destinationId = R.id.preRoutineFragment,
                    bundleOf(
                        Pair("preRoutineFrom", PreRoutineFragment.ARG_NAVIGATION_SEARCH),
                        Pair("libraryCard", current_session)
                    )
                )
                with(data) {
                    findNavController().navigate(destinationId, bundle, navOptions)
                }
            } else if (current_session is GogglesRoutineCard) {
                // The target depends on the default device type. When that type is null or any
                // other type, the tap does nothing beyond logging and hiding the keyboard.
                when (viewModel.lastKnownDefaultDevice?.toSupportedDevice()?.deviceType) {
                    SupportedDevices.DeviceType.GOGGLES -> {
                        val data = NextDestinationModel(
                            destinationId = R.id.gogglesPreRoutineFlow,
                            bundle = if (current_session.isPreset) {
                                bundleOf(
                                    "navigationFrom" to GogglesHomeFragment.NAVIGATION_FLOW_HOME,
                                    "gogglesLibraryCard" to current_session.deepCopy()
                                )
                            } else {
                                // For a non-preset card, the mode is resolved from its presetMode
                                // CMS id and stored on the tapped card itself. The bundle then
                                // gets a copy whose gogglePresetMode is deep-copied as well.
                                current_session.gogglePresetMode =
                                    GogglesModes.getModeInfoByCMSId(current_session.presetMode)
                                bundleOf(
                                    "navigationFrom" to GogglesHomeFragment.NAVIGATION_FLOW_HOME,
                                    "gogglesLibraryCard" to current_session.copy(
                                        gogglePresetMode = current_session.gogglePresetMode?.deepCopy()
                                    )
                                )
                            }
                        )
                        findNavController().navigate(data.destinationId, data.bundle, data.navOptions)
                    }

                    SupportedDevices.DeviceType.SLEEP_MASK -> {
                        // Starts the player with the card and the value 7, then leaves the search
                        // screen.
                        SleepMaskRoutinePlayerFragment.startSleepMaskPlayer(current_session, 7)
                        findNavController().navigateUp()
                    }
                    else -> {}
                }
            }
        }

        when {
            (viewModel.libraryStoredList?.size ?: 0) > 0 -> {}

            // A non-empty libraryStoredList skips fetching, whatever the device type. Otherwise
            // goggles and sleep mask both fetch the goggles library, and every other case fetches
            // the general library.
            viewModel.lastKnownDefaultDevice?.toSupportedDevice()?.deviceType == SupportedDevices.DeviceType.GOGGLES -> getGogglesLibrary()
            viewModel.lastKnownDefaultDevice?.toSupportedDevice()?.deviceType == SupportedDevices.DeviceType.SLEEP_MASK -> getGogglesLibrary()

            else -> {
                getAllLibrary()
            }
        }

        // The keyboard is hidden before navigating up.
        binding.txtCancel.setOnClickListener {
            KeyboardUtils.hideSoftInput(requireActivity())
            findNavController().navigateUp()
        }


        binding.etxSearchBar.setEndIconOnClickListener {
            // Clearing the text runs onTextChanged, which empties the list. The following check
            // then hides the no-result group, because the text is empty.
            binding.editText.setText("")
            isEmptyRecyclerView()
        }
        // Hidden at start. onTextChanged shows the icon only while the text is non-empty.
        binding.etxSearchBar.isEndIconVisible = false

        // The text is empty here, so the no-result group starts hidden.
        isEmptyRecyclerView()

        binding.editText.requestFocus()
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Elvis binds tighter than the comparison, so this reads (length ?: 0) > 0, and a
                // null text counts as empty.
                binding.etxSearchBar.isEndIconVisible = binding.editText.text?.length ?: 0 > 0

                if (binding.editText.text?.length ?: 0 > 0) {
                    when {
                       viewModel.lastKnownDefaultDevice?.toSupportedDevice()?.deviceType == SupportedDevices.DeviceType.GOGGLES
                                ||  viewModel.lastKnownDefaultDevice?.toSupportedDevice()?.deviceType == SupportedDevices.DeviceType.SLEEP_MASK-> {
                            // Every keystroke re-filters the whole cached list. If the cache is
                            // null, no list is set and the previous results stay on screen.
                            viewModel.gogglesLibraryStoredList?.let {
                                getAllCards(it)
                                    .sortedWith { o1, o2 -> compareValues(o1.getTitle(), o2.getTitle()) }
                                    .let {
                                        searchListAdapter?.setList(it)


                                    }
                            }
                        }

                        else -> {
                            viewModel.libraryStoredList?.let {
                                getAllCards(it)
                                    .sortedWith { o1, o2 -> compareValues(o1.getTitle(), o2.getTitle()) }
                                    .let { searchListAdapter?.setList(it) }
                            }
                        }
                    }

                    // One screen event is logged per change while the text is non-empty, carrying
                    // the full current text.
                    AnalyticsLogger.logScreenEvent(
                        "Search Results",
                        Bundle().apply {
                            putString("search_term", "${binding.editText.text}")
                        })
                } else {
                    // Empty text clears the results.
                    searchListAdapter?.setList(mutableListOf())
                }

                isEmptyRecyclerView()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Open the keyboard
        KeyboardUtils.showSoftInput(requireActivity())
    }

    private fun isEmptyRecyclerView() {
        // The group shows only when there are no items and some text was typed. For example, "xyz"
        // with zero matches makes it VISIBLE, while empty text always gives GONE.
        if ((searchListAdapter?.itemCount ?: 0) <= 0 && (binding.editText.text?.length ?: 0 > 0)) {
            binding.groupNoResult.visibility = View.VISIBLE
        } else {
            binding.groupNoResult.visibility = View.GONE
        }
    }

    private fun filterRowHideOnHomeCards(cardList: List<out BaseLibraryRowModel>): MutableList<BaseLibraryRowModel> {
        // Rows flagged by isRowHideOnHome are dropped, so their cards never appear in results.
        return cardList.filter { !it.isRowHideOnHome() }.toMutableList()
    }

    /**
     * Reads the current text on each call. Only LibraryRowCard and GogglesRowCardList rows
     * contribute cards. distinct relies on the cards' equals.
     */
    private fun getAllCards(libraryRowCard: List<out BaseLibraryRowModel>): MutableList<BaseLibraryCardModel> {
        val searchTxt = "${binding.editText.text}"

        // Duplicate cards across rows are listed once, in first-seen order
        return filterRowHideOnHomeCards(libraryRowCard)
            .flatMap { model ->
            when (model) {
                is LibraryRowCard -> {
                    model.routineCards.filter { session ->
                        searchTxt.matchesSearchCriteria(session, session.searchTerms)
                    }
                }

                is GogglesRowCardList -> {
                    model.routineCards.filter { session ->
                        searchTxt.matchesSearchCriteria(session, session.searchTerms)
                    }
                }

                else -> emptyList()
            }
        }.distinct().toMutableList()
    }

    /**
     * The receiver is the query. A card matches when the query is a case-insensitive substring of
     * any search term or of the title. For example, "neck" matches the title "Neck Relief" or the
     * term "upper neck".
     */
    private fun String.matchesSearchCriteria(
        session: BaseLibraryCardModel,
        searchTerms: List<String>
    ): Boolean {
        return searchTerms.any { it.contains(this@matchesSearchCriteria, ignoreCase = true) }
                || session.getTitle()
            .contains(this@matchesSearchCriteria, ignoreCase = true)
    }

    private fun getAllLibrary() {
        showLoading()
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed. Results
        // are applied only if text was already typed when the data arrives.
        viewModel.getTheragunWaveLibrary().observe(viewLifecycleOwner) {
            when (it) {
                is ApiResponse.Success -> {
                    hideLoading()
                    it.data?.let { data ->
                        if ((binding.editText.text?.length ?: 0) > 0) {
                            getAllCards(data.libraryRowCard)
                                .sortedWith { o1, o2 -> compareValues(o1.getTitle(), o2.getTitle()) }
                                .let { cards -> searchListAdapter?.setList(cards) }
                        }
                        isEmptyRecyclerView()
                        hideLoading()
                    }
                }

                is ApiResponse.Error -> {
                    hideLoading()
                    // A 404 shows a generic localized message. Any other error shows the message
                    // carried by the response.
                    if (it.apiErrorCode == 404) {
                        showSnackbarMessage(
                            getString(R.string.alert_api_error_error_occured),
                            true
                        )
                    } else {
                        showSnackbarMessage(it.message, true)
                    }
                }

                else -> {}
            }
        }
    }

    private fun getGogglesLibrary() {
        showLoading()
        // getGogglesRoutine may return null, in which case nothing is observed. On success,
        // data.data holds the row list passed to getAllCards.
        viewModel.getGogglesRoutine()?.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResponse.Success -> {
                    hideLoading()
                    it.data?.let { data ->
                        if ((binding.editText.text?.length ?: 0) > 0) {
                            getAllCards(data.data)
                                .sortedWith { o1, o2 -> compareValues(o1.getTitle(), o2.getTitle()) }
                                .let { cards -> searchListAdapter?.setList(cards) }
                        }
                        isEmptyRecyclerView()
                        hideLoading()
                    }
                }

                is ApiResponse.Error -> {
                    hideLoading()
                    if (it.apiErrorCode == 404) {
                        showSnackbarMessage(
                            getString(R.string.alert_api_error_error_occured),
                            true
                        )
                    } else {
                        showSnackbarMessage(it.message, true)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Removes every child from the parent of binding.view before the base class tears the view
     * down.
     */
    override fun onDestroyView() {
        (binding.view?.parent as ViewGroup?)?.removeAllViews()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The bottom navigation is hidden while this screen is resumed, and onDetach shows it
        // again.
        isShowBottomNavigation(false)
    }

    override fun onDetach() {
        super.onDetach()
        isShowBottomNavigation(true)
    }
}
