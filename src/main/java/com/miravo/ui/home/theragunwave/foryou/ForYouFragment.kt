/*
 * Shows the For You tab: an onboarding intro with a staggered fade-in until the intro is marked
 * complete, and after that a feed of recommended routines with a button for the user's own
 * routine. Each onResume runs setUpViews, which branches on intro completion and network state.
 * setUpRecommendationList then shows either an empty state or the feed, creates the RecyclerView
 * adapter once, and asks PersonalizationViewModel for recommendations using the current local time
 * and time-zone id. Tapping a feed item logs an analytics event and opens the pre-routine screen,
 * and a connected roller device pops this screen off the back stack.
 */
package com.miravo.ui.home.theragunwave.foryou

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentForyouRoutineBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.getAttachmentsNameString
import com.miravo.datarepo.api.retrofit.model.getTotalDuration
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.SupportedBodyTypes
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.HomeActivity
import com.miravo.ui.home.theragunwave.personalization.BasePersonalizationFragment
import com.miravo.ui.home.theragunwave.personalization.PersonalizationViewModel
import com.miravo.ui.home.theragunwave.preroutine.PreRoutineFragment
import com.miravo.utils.ProgressUtils
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.applyWindowInsets
import com.miravo.utils.debugLog
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.toPx
import com.miravo.utils.toString
import com.miravo.widget.CustomSnackBar
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class ForYouFragment : BasePersonalizationFragment() {

    companion object {
        const val BUNDLE_IS_FROM_SETTING = "isFromSetting"
    }

    /**
     * Kept across view recreation, so the same view tree, including rvFeed's adapter, comes back
     * when the fragment returns from the back stack.
     */
    private lateinit var binding: FragmentForyouRoutineBinding
    private lateinit var viewModel: PersonalizationViewModel
    /**
     * Stays null until setAdapter runs; isEmptyRecyclerView counts a null adapter as zero items.
     */
    private var forYouFeedAdapter: ForYouFeedAdapter? = null
    /**
     * Kept for the fragment instance, so the intro animation runs only the first time setUpViews
     * reaches the intro branch, even though onResume calls it again.
     */
    private var isAnimationPlayed = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this)[PersonalizationViewModel::class.java]
        // A reused binding keeps rvFeed.adapter set, which stops initAdapter from attaching a
        // second adapter and a second divider decoration.
        if (::binding.isInitialized) {
            return binding.root
        } else {
            binding = FragmentForyouRoutineBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observerDeviceDialogState()
        binding.root.applyWindowInsets(false, true)
    }

    /**
     * The error text appears only when health apps are not connected and the feed adapter already
     * exists; if neither holds, its visibility is left as it was.
     */
    private fun setHealthAppErrorView() {
        if (isHealthAppsConnectionEnabled()) {
            binding.txtErrorMsg.visibility = View.GONE
        } else if (binding.rvFeed.adapter != null) {
            binding.txtErrorMsg.visibility = View.VISIBLE
        }
    }

    private fun observerDeviceDialogState() {
        //observing device only when user is in for you fragment and device is getting connected from any fragment
        HomeActivity.deviceDialogObservable.observe(viewLifecycleOwner) {
            // Only roller device types close this screen; the observer is bound to
            // viewLifecycleOwner, so it stops when the view is destroyed.
            if (SupportedDevices.isDeviceTypeRoller(it)) {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Runs on every resume and after Skip, so it rebuilds the screen from the current flags;
     * setOnClickListener replaces earlier listeners rather than adding more.
     */
    private fun setUpViews() {
        if (isForYouIntroComplete()) {
            binding.onboardingIntro.onboardingContainer.visibility = View.GONE
            binding.imgSetting.visibility = View.VISIBLE
            binding.imgSetting.setOnClickListener {
                forYouFlow = ForYouFlow.SETTINGS
                findNavController().navigate(R.id.action_forYouFragment_to_personalizationSyncFragment)
            }
            // isNetworkConnected returns a nullable Boolean, and null is treated the same as
            // offline.
            if (isNetworkConnected() == true) {
                setUpRecommendationList()
            } else {
                binding.groupFeed.visibility = View.GONE
                binding.noActivity.containerNoActivity.visibility = View.GONE
                binding.lytNoInternet.visibility = View.VISIBLE
                // Retry does nothing while still offline, so the no-internet layout stays visible
                // until a check succeeds.
                binding.viewNoInternet.btnRetry.setOnClickListener {
                    if (isNetworkConnected() == true) {
                        binding.lytNoInternet.visibility = View.GONE
                        setUpRecommendationList()
                    }
                }
            }
        } else {
            binding.imgSetting.visibility = View.GONE
            binding.onboardingIntro.onboardingContainer.visibility = View.VISIBLE
            playFadeInElimentAnimation()
            AnalyticsLogger.logScreenEvent("3P Start")
            binding.onboardingIntro.viewProgressBar.apply {
                // Clearing layoutTransition stops the container from animating as the progress bar
                // and back button are hidden.
                root.layoutTransition = null
                progressBar.visibility = View.INVISIBLE
                imgBack.visibility = View.INVISIBLE
            }
            // Marks the intro complete and re-runs setUpViews, so the feed branch takes over at
            // once without navigating anywhere.
            binding.onboardingIntro.viewProgressBar.txtSkip.setOnClickListener {
                setForYouIntroComplete()
                setUpViews()
            }

            binding.onboardingIntro.btnGetStart.setOnClickListener {
                AnalyticsLogger.logButtonTapEvent("Start 3P")
                forYouFlow = ForYouFlow.GET_START
                findNavController().navigate(R.id.action_forYouFragment_to_personalizationSyncFragment)
            }
        }
    }

    private fun setUpRecommendationList() {
        // The empty state needs all three to be false: no answered questions, no current
        // health-app connection and no earlier one. Any one of them being true shows the feed.
        if (!isQuestionsAnswered() && !isHealthAppsConnectionEnabled() && !isHealthAppsConnectionEnabledPreviously()) {
            AnalyticsLogger.logScreenEvent("For You Empty")
            binding.groupFeed.visibility = View.GONE
            binding.noActivity.containerNoActivity.visibility = View.VISIBLE
            binding.noActivity.btnGo.setOnClickListener {
                (activity as HomeActivity).changeTab(R.id.profileNavigation)
                AnalyticsLogger.logButtonTapEvent("Go To Profile FY")
            }
        } else {
            AnalyticsLogger.logScreenEvent("Recommended Routines")
            initAdapter()
            binding.groupFeed.visibility = View.VISIBLE
            binding.noActivity.containerNoActivity.visibility = View.GONE
            binding.clMain.setBackgroundResource(R.drawable.bg_my_routines)
            setHealthAppErrorView()
            // Unanswered questions lead to the get-started intro; answered ones load the
            // personalized routine and go to the pre-routine screen.
            if (!isQuestionsAnswered()) {
                binding.txtTitle.text = requireActivity().getString(R.string.my_routine_create)
                binding.txtSubTitle.text = requireActivity().getString(R.string.my_routine_get_started_message)
                binding.btnStart.text = requireActivity().getString(R.string.my_routine_get_started)
                binding.btnStart.setOnClickListener {
                    AnalyticsLogger.logButtonTapEvent("Create My Routine Start")
                    findNavController().navigate(ForYouFragmentDirections.actionToGetStartedIntroFragment())
                }

            } else {
                binding.txtTitle.text = requireActivity().getString(R.string.for_you_tab_my_routine)
                binding.txtSubTitle.text = requireActivity().getString(R.string.my_routine_get_started_message)
                binding.btnStart.text = requireActivity().getString(R.string.my_routine_start_now)
                binding.btnStart.setOnClickListener {
                    AnalyticsLogger.logButtonTapEvent("Open My Routine")
                    showLoading()
                    // Only a Success carrying non-null data navigates; every other result hides
                    // the loading indicator and shows its message as an error snackbar.
                    viewModel.getPersonalizedRoutine().observe(
                        viewLifecycleOwner
                    ) {
                        hideLoading()
                        if (it is LiveDataResult.Success && it.data != null) {
                            findNavController().navigate(
                                ForYouFragmentDirections.actionToPreRoutineFragment(
                                    it.data, PreRoutineFragment.ARG_NAVIGATION_FOR_YOU_MY_ROUTINE
                                )
                            )
                        } else {
                            showMsg(it.message.toString(), true)
                        }
                    }
                }
            }
            // Recommendations are requested in both question states, so the feed fills whether or
            // not the user has answered.
            getRecommendation()
        }
    }

    override fun onResume() {
        super.onResume()
        setOnBoardingProgress(false, false, null)
        setUpViews()
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.TRANSPARENT)
        isShowBottomNavigation(true)
    }

    /**
     * A null adapter gives 0 items, so the empty label is shown.
     */
    private fun isEmptyRecyclerView() {
        binding.txtEmpty.visibility =
            if ((forYouFeedAdapter?.itemCount ?: 0) > 0) View.GONE else View.VISIBLE
    }

    private fun initAdapter() {
        // Without this check, each resume would add another divider decoration and replace the
        // adapter.
        if (binding.rvFeed.adapter == null) {
            setAdapter()
        }
    }

    private fun setAdapter() {
        binding.rvFeed.run {
            layoutManager = LinearLayoutManager(context)
            // Inside apply, `this` is the new adapter, and it is set as the list's adapter and
            // stored in the field at the same time.
            forYouFeedAdapter = ForYouFeedAdapter(requireContext()).apply {
                adapter = this
            }
            val decoration =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // If the drawable cannot be loaded, the decoration keeps its default divider.
            ContextCompat.getDrawable(context, R.drawable.item_divider_white_16dp)?.let {
                decoration.setDrawable(it)
            }
            addItemDecoration(decoration)

            // Duration is the item's total duration passed through getSecondToMinute; BodyRegion
            // is the localized string whose resource name comes from the item's body-part label.
            forYouFeedAdapter?.setOnClickListener { item, _, _ ->
                AnalyticsLogger.logEvent(
                    "button_tap", bundleOf(
                        "Action" to "Open Recommended Routine",
                        "RoutineName" to item.title,
                        "Duration" to TheraBodyUtils.getSecondToMinute(
                            item.getTotalDuration()
                        ),
                        "BodyRegion" to getString(
                            SupportedBodyTypes.getBodyType(item.bodyPartLabel).name
                        ),
                        "Attachment" to item.getAttachmentsNameString(),
                        "ContentfulId" to item.cardId
                    )
                )
                // Feed items use ARG_NAVIGATION_FOR_YOU, unlike the my-routine button, so the
                // pre-routine screen can tell where it was opened from.
                findNavController().navigate(
                    ForYouFragmentDirections.actionToPreRoutineFragment(
                        item, PreRoutineFragment.ARG_NAVIGATION_FOR_YOU
                    )
                )
            }
        }
    }

    private fun getCurrentDateTime(): Date {
        return Calendar.getInstance().time
    }

    private fun getRecommendation() {
        // Read before the request, so it reflects the cached state at the time of the call.
        val isRecommendationContainData = viewModel.isRecommendationContainData()
        // The spinner appears only when there is no cached data; otherwise the old list stays
        // visible while the data refreshes.
        if (!isRecommendationContainData) showLoading()
        // The time is sent on a 24-hour clock with no offset, so the default zone id goes along
        // with it.
        val currentDate = getCurrentDateTime().toString("yyyy-MM-dd HH:mm:ss")
        val zoneId = TimeZone.getDefault().id
        viewModel.getRecommendation(currentDate, zoneId).observe(viewLifecycleOwner) {
            if (it is LiveDataResult.Success) {
                hideLoading()
                if (it.data != null) {
                    "Success...".debugLog()
                    // setList is skipped only when cached data existed and the adapter is either
                    // null or already holds items. For example, cached data plus an adapter with 5
                    // items keeps those items, while cached data plus an empty adapter gets the
                    // new list.
                    if (!(isRecommendationContainData && (forYouFeedAdapter == null || forYouFeedAdapter?.itemCount != 0)))
                        forYouFeedAdapter?.setList(it.data)
                }
                // Runs after every Success, even when the data is null, so the empty label tracks
                // the adapter.
                isEmptyRecyclerView()
            } else if (it is LiveDataResult.Error) {
                hideLoading()
                showMsg(it.message.toString(), true)
                isEmptyRecyclerView()
            } else if (it is LiveDataResult.Loading) {
                "Loading...".debugLog()
            }
        }
    }

    /**
     * Shows the snackbar for 3000 ms, attached to this fragment's view.
     */
    private fun showMsg(msg: String, isError: Boolean = false) {
        CustomSnackBar.showSnackBar(
            msg, isError, requireActivity(),
            3000, view
        ).show(requireActivity())
    }

    /**
     * The first five calls run with zero duration, so they instantly hide each view and move it
     * down by toPx(50). The next five move each view back up and fade it in over 250 ms, with
     * delays of 400, 500, 550, 750 and 850 ms, so the button is the last to finish at 1100 ms.
     */
    private fun playFadeInElimentAnimation() {
        if (!isAnimationPlayed) {
            binding.onboardingIntro.btnGetStart.animate().alpha(0f).translationYBy(toPx(50).toFloat()).setDuration(0).start()
            binding.onboardingIntro.txtDescriptions.animate().alpha(0f).translationYBy(toPx(50).toFloat()).setDuration(0).start()
            binding.onboardingIntro.imgCenter.animate().alpha(0f).translationYBy(toPx(50).toFloat()).setDuration(0).start()
            binding.onboardingIntro.txtSubTitle.animate().alpha(0f).translationYBy(toPx(50).toFloat()).setDuration(0).start()
            binding.onboardingIntro.txtTitle.animate().alpha(0f).translationYBy(toPx(50).toFloat()).setDuration(0).start()
            binding.onboardingIntro.txtTitle.animate().setStartDelay(400).alpha(1f).translationYBy(toPx(-50).toFloat()).setDuration(250).start()
            binding.onboardingIntro.txtSubTitle.animate().setStartDelay(100 + 400).alpha(1f).translationYBy(toPx(-50).toFloat()).setDuration(250).start()
            binding.onboardingIntro.imgCenter.animate().setStartDelay(150 + 400).alpha(1f).translationYBy(toPx(-50).toFloat()).setDuration(250).start()
            binding.onboardingIntro.txtDescriptions.animate().setStartDelay(350 + 400).alpha(1f).translationYBy(toPx(-50).toFloat()).setDuration(250).start()
            binding.onboardingIntro.btnGetStart.animate().setStartDelay(400 + 450).alpha(1f).translationYBy(toPx(-50).toFloat()).setDuration(250).start()
        }
        // Set whether or not the animation ran, so later calls always skip it.
        isAnimationPlayed = true
    }

    override fun onStop() {
        super.onStop()
        // Closes any progress dialog still open when the screen stops, for example while a request
        // is still pending.
        ProgressUtils.hideProgressDialog()
    }

}
