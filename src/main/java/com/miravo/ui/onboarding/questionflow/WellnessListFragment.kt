/*
 * Shows the wellness-goals question with its selectable options and saves the chosen answers
 * before moving to the activities question. The binding is inflated once and reused when the view
 * is recreated. onViewCreated then sets up the list and wires the listeners again each time. The
 * navigationFlow argument drives every analytics name: 0 picks the onboarding names, 2 the
 * create-my-routine names, and any other value the profile names. Continue saves the answers, then
 * updates the questions-done flag, then navigates, each step running only from the previous one's
 * callback.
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

class WellnessListFragment : BaseQuestionsAPWFragment() {
    /**
     * Kept across view recreation, so onCreateView can return the same root instead of inflating
     * again.
     */
    private lateinit var binding: FragmentOnboardingQuestionsBinding
    /**
     * Read from the navigation arguments, and 0 when the caller passed none.
     */
    private val args: WellnessListFragmentArgs by navArgs()

    companion object {
        const val ON_BOARDING_Q1_GOALS_SCREEN_NAME = "Onboarding Q1 Goals"
        const val PROFILE_Q1_GOALS_SCREEN_NAME = "Profile Q1 Goals"
        const val CREATE_MY_ROUTINE_Q1_GOALS_SCREEN_NAME = "Create My Routine Q1 Goals"
        const val WELLNESS_SCREEN = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view built by super is ignored, because the fragment's own binding root is always
        // the one returned.
        super.onCreateView(inflater, container, savedInstanceState)
        // Reuse the existing view, finishing any pending transition on its old parent
        if (::binding.isInitialized) {
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
            // Returning early means the layout is inflated only once per fragment instance, but
            // onViewCreated still runs again and reapplies all setup to this root.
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
        // The same flow mapping is repeated in the continue handler and in onBackPressed, so a new
        // flow value must be added to all three places.
        when (args.navigationFlow) {
            0 -> {
                AnalyticsLogger.logScreenEvent(ON_BOARDING_Q1_GOALS_SCREEN_NAME)
            }

            2 -> {
                AnalyticsLogger.logScreenEvent(CREATE_MY_ROUTINE_Q1_GOALS_SCREEN_NAME)
            }

            else -> {
                AnalyticsLogger.logScreenEvent(PROFILE_Q1_GOALS_SCREEN_NAME)
            }
        }
        skipViewSetup(args.navigationFlow, binding.txtSkip)
        binding.txtMainTitle.text =
            getString(R.string.onboarding_question, 1, getTotalStep(args.navigationFlow))
        binding.txtTitle.text = getString(R.string.onboarding_question_wellness_title)
        setUpOptionsList(
            binding.rvActivities,
            binding.btnContinue,
            SupportedActivitiesChallenges.getAllWellnessList(),
            WELLNESS_SCREEN
        )
        // Stored answers arrive through a callback, and a null wellness list is treated as empty,
        // so nothing is preselected and the button state comes from the empty selection.
        getWAPPreferences {
            setSelectedAndButtonState(binding.btnContinue, it.wellness.orEmpty())
        }
    }

    private fun setUpClickListener() {
        binding.imgBack.setOnClickListener {
            onBackPressed()
        }
        binding.txtSkip.setOnClickListener {
            // This label is logged in every flow, not only in onboarding.
            AnalyticsLogger.logButtonTapEvent("Onboarding Q1 Skip")
            showSkipAlert()
        }

        setupOptionSelectedListener(object : OptionSelectedListener {
            override fun onOptionSelected(item: AAPWModel) {
                // The event receives the negation of the flag the item holds when the callback
                // fires, so an item whose isSelected is false is logged as selected.
                setSelectedAnalyticsEvent(
                    !item.isSelected,
                    item.idType,
                    "Goals",
                    args.navigationFlow
                )
            }
        })

        binding.btnContinue.setOnClickListener {
            when (args.navigationFlow) {
                0 -> {
                    AnalyticsLogger.logButtonTapEvent("Onboarding Q1 Continue")
                }

                2 -> {
                    AnalyticsLogger.logButtonTapEvent("Create My Routine Q1 Continue")
                }

                else -> {
                    AnalyticsLogger.logButtonTapEvent("Profile Q1 Continue")
                }
            }
            // If the save callback never fires, the flag is not updated and no navigation happens,
            // and the next screen gets the same navigationFlow so it keeps this mapping.
            saveOnBoardingAnswers(getWAPModel()) {
                updateQuestionsDoneFlag {
                    navigateHandle(
                        WellnessListFragmentDirections.actionToActivitiesListFragment(
                            args.navigationFlow
                        )
                    )
                }
            }
        }
        // System back goes through the same path as the back icon, so both log the back event
        // before navigateUp.
        onBackPressPerform {
            onBackPressed()
        }
        // The device-selected listener is registered only in flow 0.
        if (args.navigationFlow == 0) {
            setDeviceSelectedListener(ON_BOARDING_Q1_GOALS_SCREEN_NAME)
        }
    }

    /**
     * A fresh model is built with only wellness set from the current selections, and its other
     * fields keep their defaults.
     */
    private fun getWAPModel(): WAPModel = WAPModel().apply {
        wellness = getAllSelectedOptions()
    }

    private fun onBackPressed() {
        when (args.navigationFlow) {
            0 -> {
                AnalyticsLogger.logNavigateBackEvent(
                    ON_BOARDING_Q1_GOALS_SCREEN_NAME,
                    "Onboarding Start v2"
                )
            }

            2 -> {
                AnalyticsLogger.logNavigateBackEvent(
                    CREATE_MY_ROUTINE_Q1_GOALS_SCREEN_NAME,
                    "Create My Routine Start"
                )
            }

            else -> {
                AnalyticsLogger.logNavigateBackEvent(
                    PROFILE_Q1_GOALS_SCREEN_NAME,
                    "Profile"
                )
            }
        }
        findNavController().navigateUp()
    }
}
