/*
 * Shows question 3 of the flow as a list of selectable pain areas, and every step branches on
 * navigationFlow: 0 means onboarding, 2 create-my-routine and any other value profile.
 * onViewCreated fills the list and preselects stored answers, then wires back, skip, option taps
 * and continue. Continue saves the pain answer and then runs updateQuestionsDoneFlag. Only inside
 * that flag's callback does it pick the next screen. It reuses the same inflated binding across
 * view recreations.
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
import com.miravo.ui.onboarding.questionflow.model.WAPModel
import com.miravo.utils.setStatusBarColor

/**
 * Question 3 of the flow: where the user feels pain. "No pain" clears the other answers. Onboarding
 * goes on to the gender question while no gender is stored, other flows return to where the
 * questions began.
 */
class PainListFragment : BaseQuestionsAPWFragment() {
    /**
     * Kept past the view's destruction so onCreateView can return the same root again.
     */
    private lateinit var binding: FragmentOnboardingQuestionsBinding
    private val args: PainListFragmentArgs by navArgs()

    /**
     * Used here for analytics and by GenderListFragment-bound navigation only through the flow
     * value, not these names.
     */
    companion object {
        const val ON_BOARDING_Q3_PAIN_SCREEN_NAME = "Onboarding Q3 Pain"
        const val PROFILE_Q3_PAIN_SCREEN_NAME = "Profile Q3 Pain"
        const val CREATE_MY_ROUTINE_Q3_PAIN_SCREEN_NAME = "Create My Routine Q3 Pain"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is reused after a return from the back stack. If it still has a parent from an
        // unfinished transition, endViewTransition releases it so it can be attached to the new
        // container.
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
        requireActivity().setStatusBarColor(
            AppConstant.StatusBarColor.TRANSPARENT,
            navBarCustomColor = R.color.surface_primary
        )
        setupList()
        setUpClickListener()
    }

    private fun setupList() {
        // Flow 0 logs the onboarding screen, 2 the create-my-routine screen, and every other value
        // the profile screen.
        when (args.navigationFlow) {
            0 -> AnalyticsLogger.logScreenEvent(ON_BOARDING_Q3_PAIN_SCREEN_NAME)
            2 -> AnalyticsLogger.logScreenEvent(CREATE_MY_ROUTINE_Q3_PAIN_SCREEN_NAME)
            else -> AnalyticsLogger.logScreenEvent(PROFILE_Q3_PAIN_SCREEN_NAME)
        }
        skipViewSetup(args.navigationFlow, binding.txtSkip)
        // Renders as question 3 of the total steps for this flow.
        binding.txtMainTitle.text =
            getString(R.string.onboarding_question, 3, getTotalStep(args.navigationFlow))
        binding.txtTitle.text = getString(R.string.onboarding_question_pain_title)
        setUpOptionsList(
            binding.rvActivities,
            binding.btnContinue,
            SupportedActivitiesChallenges.getAllPainsList(),
            0
        )
        // A null pains list is treated as no selection when setting the selected items and the
        // continue button.
        getWAPPreferences {
            setSelectedAndButtonState(binding.btnContinue, it.pains.orEmpty())
        }
    }

    private fun setUpClickListener() {
        binding.imgBack.setOnClickListener {
            onBackPressed()
        }
        binding.txtSkip.setOnClickListener {
            // The same "Onboarding Q3 Skip" event name is logged in every flow.
            AnalyticsLogger.logButtonTapEvent("Onboarding Q3 Skip")
            showSkipAlert()
        }

        setupOptionSelectedListener(object : OptionSelectedListener {
            override fun onOptionSelected(item: AAPWModel) {
                // Receives the negation of the item's isSelected flag at the moment the listener
                // runs.
                setSelectedAnalyticsEvent(
                    !item.isSelected,
                    item.idType,
                    "Pain",
                    args.navigationFlow
                )
                // NO_PAIN is the option id compared with the tapped item's idType.
                manageNoOptionsSelectState(item.idType, SupportedActivitiesChallenges.NO_PAIN)
            }
        })

        binding.btnContinue.setOnClickListener {
            when (args.navigationFlow) {
                0 -> AnalyticsLogger.logButtonTapEvent("Onboarding Q3 Continue")
                2 -> AnalyticsLogger.logButtonTapEvent("Create My Routine Q3 Continue")
                else -> AnalyticsLogger.logButtonTapEvent("Profile Q3 Continue")
            }
            // The steps are nested callbacks in a fixed order: save the answers, then update the
            // questions-done flag, then navigate. No navigation happens unless both callbacks run.
            saveOnBoardingAnswers(getWAPModel()) {
                updateQuestionsDoneFlag {
                    if (args.navigationFlow == 0) {
                        // A gender value of 0 counts as not stored. Example: gender 0 in
                        // onboarding opens the gender question, while any other value goes
                        // straight to onDeviceSelected with the device held in addDeviceVM.
                        if (addDeviceVM.gender != 0) {
                            onDeviceSelected(addDeviceVM.selectedDevice)
                        } else {
                            navigateHandle(
                                PainListFragmentDirections.actionToGenderListFragment(
                                    args.navigationFlow
                                )
                            )
                        }
                    } else {
                        // Outside onboarding, pops back to wellnessListFragment inclusive,
                        // removing question 1 and every question above it in one step.
                        findNavController().popBackStack(R.id.wellnessListFragment, true)
                    }
                }
            }
        }
        onBackPressPerform {
            onBackPressed()
        }
        // The device-selected listener exists only in the onboarding flow.
        if (args.navigationFlow == 0) {
            setDeviceSelectedListener(ON_BOARDING_Q3_PAIN_SCREEN_NAME)
        }
    }

    private fun getWAPModel(): WAPModel = WAPModel().apply {
        pains = getAllSelectedOptions()
    }

    /**
     * Logs the move from question 3 back to the matching question 2 screen of
     * ActivitiesListFragment, then pops one destination.
     */
    private fun onBackPressed() {
        when (args.navigationFlow) {
            0 -> AnalyticsLogger.logNavigateBackEvent(
                ON_BOARDING_Q3_PAIN_SCREEN_NAME,
                ActivitiesListFragment.ON_BOARDING_Q2_ACTIVITIES_SCREEN_NAME
            )
            2 -> AnalyticsLogger.logNavigateBackEvent(
                CREATE_MY_ROUTINE_Q3_PAIN_SCREEN_NAME,
                ActivitiesListFragment.CREATE_MY_ROUTINE_Q2_ACTIVITIES_SCREEN_NAME
            )
            else -> AnalyticsLogger.logNavigateBackEvent(
                PROFILE_Q3_PAIN_SCREEN_NAME,
                ActivitiesListFragment.PROFILE_Q2_ACTIVITIES_SCREEN_NAME
            )
        }
        findNavController().navigateUp()
    }
}
