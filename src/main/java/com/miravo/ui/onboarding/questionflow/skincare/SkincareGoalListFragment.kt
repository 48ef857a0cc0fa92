/*
 * Shows the first skincare question, a selectable list of skincare goals with continue, skip and
 * back controls. The binding is inflated once and kept on the fragment, so a recreated view reuses
 * the same root, while onViewCreated still rebuilds titles and options and re-applies stored
 * answers each time. navigationFlow from the nav args chooses onboarding (0) or profile analytics
 * names and is passed on to the next screen. Continue saves the selected goals as a WAPModel, then
 * sets the questions-done flag, then navigates to the concern list, each step inside the callback
 * of the one before.
 */
package com.miravo.ui.onboarding.questionflow.skincare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.SkincareQuestionOnboardingNavArgs
import com.miravo.databinding.FragmentOnboardingQuestionsBinding
import com.miravo.datarepo.api.retrofit.model.foryou.AAPWModel
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.foryou.SupportedSkincareQuestions
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.onboarding.questionflow.BaseQuestionsAPWFragment
import com.miravo.ui.onboarding.questionflow.model.WAPModel
import com.miravo.utils.setStatusBarColor

class SkincareGoalListFragment : BaseQuestionsAPWFragment() {
    /**
     * A navigationFlow of 0 takes the onboarding branch in every check below, and any other value
     * takes the profile branch.
     */
    private val args: SkincareQuestionOnboardingNavArgs by navArgs()
    /**
     * Outlives the fragment's view, which is what lets onCreateView hand back the same root
     * instead of inflating again.
     */
    private lateinit var binding: FragmentOnboardingQuestionsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by the base class is discarded, and the binding's root is always
        // returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        if (this::binding.isInitialized) {
            // Reuse the existing view and finish any pending transition on its old parent
            if (binding.root.parent != null) {
                val parent = binding.root.parent as ViewGroup
                // A view still held by a disappearing transition cannot be attached to a new
                // parent, so the transition is ended first.
                parent.endViewTransition(binding.root)
            }
            return binding.root
        } else {
            // Inflated without the container, so the root gets no layout params from the parent
            // here.
            binding = FragmentOnboardingQuestionsBinding.inflate(inflater)
            return binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setStatusBarColor(
            AppConstant.StatusBarColor.TRANSPARENT,
            false,
            R.color.surface_primary
        )
        setupList()
        setUpClickListener()
    }

    private fun setupList() {
        // The screen event name depends on the flow, and the same pair of names is reused for back
        // events.
        if (args.navigationFlow == 0) {
            AnalyticsLogger.logScreenEvent(ON_BOARDING_Q1_GOALS_SCREEN_NAME)

        } else {
            AnalyticsLogger.logScreenEvent(PROFILE_Q1_GOALS_SCREEN_NAME)

        }
        skipViewSetup(args.navigationFlow, binding.txtSkip)
        // Formats the title as step 1 of the total that getTotalStep returns for this flow; with a
        // total of 5, the string gets 1 and 5.
        binding.txtMainTitle.text = getString(
            R.string.onboarding_question,
            1, getTotalStep(args.navigationFlow, true)
        )
        binding.txtTitle.text = getString(R.string.skincare_question_goals_title)
        val rvActivities = binding.rvActivities
        val btnContinue = binding.btnContinue
        // Fills the list from getSkincareGoalList, tagged with SKINCARE_GOAL_SCREEN, before any
        // stored answers are applied.
        setUpOptionsList(
            rvActivities,
            btnContinue,
            SupportedSkincareQuestions.getSkincareGoalList(),
            SKINCARE_GOAL_SCREEN
        )
        // Stored answers arrive through a callback, and a null skincareGoals counts as no
        // selection, so the continue button state is still set.
        getWAPPreferences {
            setSelectedAndButtonState(binding.btnContinue, it.skincareGoals ?: emptyList())
        }
    }

    private fun setUpClickListener() {
        binding.imgBack.setOnClickListener { onBackPressed() }
        binding.txtSkip.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("TF Onboarding Q1 Skip")
            showSkipAlert()
        }
        setupOptionSelectedListener(object : OptionSelectedListener {
            override fun onOptionSelected(item: AAPWModel) {
                // The event gets the opposite of the isSelected value the item holds when the
                // listener is called.
                setSelectedAnalyticsEvent(
                    !item.isSelected,
                    item.idType,
                    "Skincare Goal",
                    args.navigationFlow
                )
            }

        })
        binding.btnContinue.setOnClickListener {
            if (args.navigationFlow == 0) {
                AnalyticsLogger.logButtonTapEvent("TF Onboarding Q1 Continue")
            } else {
                AnalyticsLogger.logButtonTapEvent("TF Profile Q1 Continue")
            }
            // Navigation runs only inside the flag callback, which runs only inside the save
            // callback, so answers are saved and the flag set before the concern list opens with
            // the same navigationFlow.
            saveOnBoardingAnswers(getWAPModel()) {
                updateQuestionsDoneFlag(true) {
                    navigateHandle(
                        SkincareGoalListFragmentDirections.actionToSkincareConcernListFragment(
                            args.navigationFlow
                        )
                    )
                }

            }

        }
        // System back goes through the same onBackPressed as the back image, so either path logs
        // one back event before navigating up.
        onBackPressPerform {
            onBackPressed()
        }
        if (args.navigationFlow == 0) {
            // This listener is registered only in the onboarding flow.
            setDeviceSelectedListener("");
        }
    }

    /**
     * Only skincareGoals is filled, and every other WAPModel field keeps its default.
     */
    private fun getWAPModel(): WAPModel {
        val model = WAPModel()
        model.skincareGoals = getAllSelectedOptions()
        return model
    }

    private fun onBackPressed() {
        if (args.navigationFlow == 0) {
            AnalyticsLogger.logNavigateBackEvent(ON_BOARDING_Q1_GOALS_SCREEN_NAME, "TF Onboarding Start")
        } else {
            AnalyticsLogger.logNavigateBackEvent(PROFILE_Q1_GOALS_SCREEN_NAME, "Profile")
        }
        findNavController().navigateUp()
    }

    companion object {
        const val ON_BOARDING_Q1_GOALS_SCREEN_NAME = "TF Onboarding Q1 Skincare Goals"
        const val PROFILE_Q1_GOALS_SCREEN_NAME = "TF Profile Q1 Skincare Goals"
        const val SKINCARE_GOAL_SCREEN = 11

    }
}
