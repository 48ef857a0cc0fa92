/*
 * Shows question 2 of the flow as a list of selectable activities, and every step branches on the
 * navigationFlow argument: 0 uses the onboarding names, 2 the create-my-routine names and any
 * other value the profile names. onViewCreated calls setupList, which fills the list and
 * preselects stored answers, and then setUpClickListener, which wires back, skip, option taps and
 * continue. Continue saves only the activities answer. Only after the save's callback does it move
 * to the pain question with the same flow value. The binding outlives the view, so coming back
 * from the back stack reuses the same inflated layout.
 */
package com.miravo.ui.onboarding.questionflow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentOnboardingQuestionsBinding
import com.miravo.datarepo.api.retrofit.model.foryou.AAPWModel
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.foryou.SupportedActivitiesChallenges
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.onboarding.questionflow.model.WAPModel
import com.miravo.utils.setStatusBarColor

/**
 * Question 2 of the flow: the activities the user does. "No activities" clears the other answers.
 */
class ActivitiesListFragment : BaseQuestionsAPWFragment() {
    /**
     * Not cleared when the view is destroyed; onCreateView depends on this to hand back the
     * existing root instead of inflating again.
     */
    private lateinit var binding: FragmentOnboardingQuestionsBinding
    private val args: ActivitiesListFragmentArgs by navArgs()

    /**
     * Screen names for screen and back-navigation analytics; PainListFragment uses them as the
     * target when navigating back from question 3.
     */
    companion object {
        const val ON_BOARDING_Q2_ACTIVITIES_SCREEN_NAME = "Onboarding Q2 Activities"
        const val PROFILE_Q2_ACTIVITIES_SCREEN_NAME = "Profile Q2 Activities"
        const val CREATE_MY_ROUTINE_Q2_ACTIVITIES_SCREEN_NAME = "Create My Routine Q2 Activities"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // On a return to this fragment the old root is reused. If it still has a parent, for
        // example during an exit transition, endViewTransition lets that parent let go of it so it
        // can be attached to the new container, since a view with a parent cannot be added again.
        if (::binding.isInitialized) {
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
            return binding.root
        }
        binding = FragmentOnboardingQuestionsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Transparent status bar with the surface colour behind the navigation bar, reapplied each
        // time the view is created.
        requireActivity().setStatusBarColor(
            AppConstant.StatusBarColor.TRANSPARENT,
            navBarCustomColor = R.color.surface_primary
        )
        setupList()
        setUpClickListener()
    }

    private fun setupList() {
        // Value 1, like any value other than 0 and 2, falls through to the profile screen name.
        when (args.navigationFlow) {
            0 -> AnalyticsLogger.logScreenEvent(ON_BOARDING_Q2_ACTIVITIES_SCREEN_NAME)
            2 -> AnalyticsLogger.logScreenEvent(CREATE_MY_ROUTINE_Q2_ACTIVITIES_SCREEN_NAME)
            else -> AnalyticsLogger.logScreenEvent(PROFILE_Q2_ACTIVITIES_SCREEN_NAME)
        }
        skipViewSetup(args.navigationFlow, binding.txtSkip)
        // Renders as question 2 of the total step count the base class gives for this flow.
        binding.txtMainTitle.text =
            getString(R.string.onboarding_question, 2, getTotalStep(args.navigationFlow))
        binding.txtTitle.text = getString(R.string.onboarding_question_activities_title)
        setUpOptionsList(
            binding.rvActivities,
            binding.btnContinue,
            getActivitiesList(),
            0
        )
        // Stored answers come back through a callback; a null activities list counts as nothing
        // selected and is still used to set the continue button's state.
        getWAPPreferences {
            setSelectedAndButtonState(binding.btnContinue, it.activities.orEmpty())
        }
    }

    // Japanese and Chinese have their own lists, grouped by their own headers.
    private fun getActivitiesList(): List<AAPWModel> =
        when (LocaleManager.getCurrentLocale().languageCode) {
            LocaleManager.LANGUAGE_CODE_JAPANESE -> SupportedActivitiesChallenges.getAllActivitiesListJapanese()
            LocaleManager.LANGUAGE_CODE_CHINESE -> SupportedActivitiesChallenges.getAllActivitiesListChinese()
            else -> SupportedActivitiesChallenges.getAllActivitiesList()
        }

    private fun setUpClickListener() {
        binding.imgBack.setOnClickListener {
            onBackPressed()
        }
        // The same "Onboarding Q2 Skip" event name is logged whatever the flow.
        binding.txtSkip.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Onboarding Q2 Skip")
            showSkipAlert()
        }

        setupOptionSelectedListener(object : OptionSelectedListener {
            override fun onOptionSelected(item: AAPWModel) {
                // Receives the negation of the item's isSelected flag as it stands when the
                // listener runs.
                setSelectedAnalyticsEvent(
                    !item.isSelected,
                    item.idType,
                    "Activities",
                    args.navigationFlow
                )
                // NO_ACTIVITIES is the option id checked against the tapped item's idType.
                manageNoOptionsSelectState(item.idType, SupportedActivitiesChallenges.NO_ACTIVITIES)
            }
        })

        // The tap event is logged before the save, so it is recorded even if navigation never
        // follows.
        binding.btnContinue.setOnClickListener {
            when (args.navigationFlow) {
                0 -> AnalyticsLogger.logButtonTapEvent("Onboarding Q2 Continue")
                2 -> AnalyticsLogger.logButtonTapEvent("Create My Routine Q2 Continue")
                else -> AnalyticsLogger.logButtonTapEvent("Profile Q2 Continue")
            }
            // A fresh WAPModel with only the activities field set from the current selection is
            // sent to the save.
            saveOnBoardingAnswers(getWAPModel()) {
                navigateHandle(
                    ActivitiesListFragmentDirections.actionToPainListFragment(
                        args.navigationFlow
                    )
                )
            }
        }
        // System back goes through the same onBackPressed as the back icon, so both paths log the
        // same analytics event.
        onBackPressPerform {
            onBackPressed()
        }
        // The device-selected listener is set up only in the onboarding flow, with this screen's
        // name.
        if (args.navigationFlow == 0) {
            setDeviceSelectedListener(ON_BOARDING_Q2_ACTIVITIES_SCREEN_NAME)
        }
    }

    private fun getWAPModel(): WAPModel = WAPModel().apply {
        activities = getAllSelectedOptions()
    }

    /**
     * Logs the move from question 2 back to the matching question 1 screen of WellnessListFragment
     * for the same flow, then pops one destination.
     */
    private fun onBackPressed() {
        when (args.navigationFlow) {
            0 -> AnalyticsLogger.logNavigateBackEvent(
                ON_BOARDING_Q2_ACTIVITIES_SCREEN_NAME,
                WellnessListFragment.ON_BOARDING_Q1_GOALS_SCREEN_NAME
            )
            2 -> AnalyticsLogger.logNavigateBackEvent(
                CREATE_MY_ROUTINE_Q2_ACTIVITIES_SCREEN_NAME,
                WellnessListFragment.CREATE_MY_ROUTINE_Q1_GOALS_SCREEN_NAME
            )
            else -> AnalyticsLogger.logNavigateBackEvent(
                PROFILE_Q2_ACTIVITIES_SCREEN_NAME,
                WellnessListFragment.PROFILE_Q1_GOALS_SCREEN_NAME
            )
        }
        findNavController().navigateUp()
    }
}
