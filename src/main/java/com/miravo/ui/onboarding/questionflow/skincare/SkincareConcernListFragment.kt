/*
 * Shows the second question of the flow, a selectable list of skincare concerns, and saves the
 * chosen ones before moving on to the looks question. Most of the work goes through helpers from
 * BaseQuestionsAPWFragment. setUpOptionsList builds the list, getWAPPreferences applies earlier
 * answers, and Continue saves a WAPModel, sets the questions-done flag and then navigates. The
 * navigationFlow argument picks between the onboarding flow (0) and the profile flow (any other
 * value) for analytics names, the skip view and listeners.
 */
package com.miravo.ui.onboarding.questionflow.skincare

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
import com.miravo.datarepo.consts.foryou.SupportedSkincareQuestions
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.onboarding.questionflow.BaseQuestionsAPWFragment
import com.miravo.ui.onboarding.questionflow.model.WAPModel
import com.miravo.utils.setStatusBarColor

class SkincareConcernListFragment : BaseQuestionsAPWFragment() {

    companion object {
        /**
         * Passed to setUpOptionsList as the screen identifier for this concern list.
         */
        const val SKINCARE_CONCERN_SCREEN: Int = 12
        const val ON_BOARDING_Q2_CONCERN_SCREEN_NAME = "TF Onboarding Q2 Areas"
        const val PROFILE_Q2_CONCERN_SCREEN_NAME = "TF Profile Q2 Areas"
    }

    /**
     * Read lazily from the fragment arguments. Every branch below treats 0 as onboarding and any
     * other value as the profile flow.
     */
    private val args by navArgs<SkincareConcernListFragmentArgs>()
    /**
     * Kept on the fragment rather than cleared with the view, so a later onCreateView can return
     * the same root instead of inflating a new one.
     */
    private lateinit var binding: FragmentOnboardingQuestionsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflation happens only on the first call; later calls fall through and reuse the
        // existing root.
        if (!this::binding.isInitialized) {
            binding = FragmentOnboardingQuestionsBinding.inflate(inflater)
            return binding.root
        }
        // Reused view may still be attached to a previous parent during a transition
        if (binding.root.parent != null) {
            (binding.root.parent as ViewGroup).endViewTransition(binding.root)
        }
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
        // Flow 0 logs the onboarding screen name; every other value logs the profile name.
        if (args.navigationFlow == 0) {
            AnalyticsLogger.logScreenEvent(ON_BOARDING_Q2_CONCERN_SCREEN_NAME)
        } else {
            AnalyticsLogger.logScreenEvent(PROFILE_Q2_CONCERN_SCREEN_NAME)
        }
        skipViewSetup(args.navigationFlow, binding.txtSkip)
        // The question number is fixed at 2, while the total comes from getTotalStep for the
        // current flow.
        binding.txtMainTitle.text =
            getString(R.string.onboarding_question, 2, getTotalStep(args.navigationFlow, true))
        binding.txtTitle.text = getString(R.string.skincare_question_concerns_title)
        setUpOptionsList(
            binding.rvActivities,
            binding.btnContinue,
            SupportedSkincareQuestions.getSkincareConcernList(),
            SKINCARE_CONCERN_SCREEN
        )
        // Saved answers arrive through a callback. A null primaryAreas becomes an empty list, so
        // nothing is preselected but the Continue button state is still set.
        getWAPPreferences { existingData ->
            setSelectedAndButtonState(binding.btnContinue, existingData.primaryAreas ?: emptyList())
        }
    }

    private fun setUpClickListener() {
        binding.imgBack.setOnClickListener {
            onBackPressed()
        }
        binding.txtSkip.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("TF Onboarding Q2 Skip")
            showSkipAlert()
        }
        setupOptionSelectedListener(object : BaseQuestionsAPWFragment.OptionSelectedListener {
            override fun onOptionSelected(item: AAPWModel) {
                // Logs the negation of item.isSelected together with the option's idType, tagged
                // as a Skincare Area choice for the current flow.
                setSelectedAnalyticsEvent(
                    !item.isSelected, item.idType, "Skincare Area", args.navigationFlow
                )
            }
        })
        binding.btnContinue.setOnClickListener {
            if (args.navigationFlow == 0) {
                AnalyticsLogger.logButtonTapEvent("TF Onboarding Q2 Continue")
            } else {
                AnalyticsLogger.logButtonTapEvent("TF Profile Q2 Continue")
            }
            // The steps are chained through callbacks. Answers are saved first, then the
            // questions-done flag is set, and navigation runs only inside the last callback, after
            // both have reported back; navigationFlow is passed on unchanged.
            saveOnBoardingAnswers(getWAPModel()) {
                updateQuestionsDoneFlag(true) {
                    navigateHandle(
                        SkincareConcernListFragmentDirections
                            .actionToSkincareLooksListFragment(args.navigationFlow)
                    )
                }
            }
        }
        onBackPressPerform {
            onBackPressed()
        }
        // The device selected listener is registered only in the onboarding flow.
        if (args.navigationFlow == 0) {
            setDeviceSelectedListener("")
        }
    }

    /**
     * Only primaryAreas is filled from the current selections; every other field keeps its
     * WAPModel default.
     */
    private fun getWAPModel(): WAPModel {
        val wapModel = WAPModel()
        wapModel.primaryAreas = getAllSelectedOptions()
        return wapModel
    }

    /**
     * Shared by the back icon and the system back handler, so both log the same event, naming the
     * Q1 goals screen as the target, before popping this destination.
     */
    private fun onBackPressed() {
        if (args.navigationFlow == 0) {
            AnalyticsLogger.logNavigateBackEvent(
                ON_BOARDING_Q2_CONCERN_SCREEN_NAME,
                "TF Onboarding Q1 Skincare Goals"
            )
        } else {
            AnalyticsLogger.logNavigateBackEvent(
                PROFILE_Q2_CONCERN_SCREEN_NAME,
                "TF Profile Q1 Skincare Goals"
            )
        }
        findNavController().navigateUp()
    }

}
