/*
 * Shows the third skincare question, which asks how the user would describe their skin look, and
 * records the answer for either the onboarding flow or the profile flow. onCreateView creates or
 * reuses one binding. onViewCreated then calls setupList, which logs the screen, fills the option
 * list and restores saved choices, and after that setUpClickListener. Continue saves the selected
 * options, then sets the questions-done flag, then moves to the focus-list question.
 * navigationFlow is passed along unchanged, and a value of 0 selects the onboarding analytics
 * names while any other value selects the profile names.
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

class SkincareLooksListFragment : BaseQuestionsAPWFragment() {
    /**
     * Never set back to null in this class, so a later onCreateView call returns the same view
     * hierarchy, with its list and listeners, instead of inflating a new one.
     */
    private var binding: FragmentOnboardingQuestionsBinding? = null
    private val args: SkincareLooksListFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The view returned by the base class is ignored; this fragment always returns its own
        // binding root.
        super.onCreateView(inflater, container, savedInstanceState)

        // Reuse the existing view, finishing any pending transition on its old parent
        if (binding != null) {
            if (binding!!.root.parent != null) {
                (binding!!.root.parent as ViewGroup).endViewTransition(binding!!.root)
            }
            return binding!!.root
        }

        binding = FragmentOnboardingQuestionsBinding.inflate(inflater)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setStatusBarColor(
            AppConstant.StatusBarColor.TRANSPARENT, navBarCustomColor = R.color.surface_primary
        )

        setupList()
        setUpClickListener()
    }

    private fun setupList() {
        // Flow 0 logs the onboarding screen name and any other value logs the profile name; the
        // same split is repeated for the Continue and back events.
        if (args.navigationFlow == 0) {
            AnalyticsLogger.logScreenEvent(screenName = ON_BOARDING_Q3_LOOKS_SCREEN_NAME)
        } else {
            AnalyticsLogger.logScreenEvent(screenName = PROFILE_Q3_LOOKS_SCREEN_NAME)
        }

        skipViewSetup(args.navigationFlow, binding!!.txtSkip)
        // The step number is fixed at 3, and the total comes from getTotalStep for the current
        // flow.
        binding!!.txtMainTitle.text = getString(
            R.string.onboarding_question, 3, getTotalStep(args.navigationFlow, true)
        )
        binding!!.txtTitle.text = getString(R.string.skincare_question_looks_title)

        // SKINCARE_LOOKS_SCREEN (13) identifies this screen to the shared option-list setup, which
        // receives the looks options from SupportedSkincareQuestions.
        setUpOptionsList(
            binding!!.rvActivities,
            binding!!.btnContinue,
            SupportedSkincareQuestions.getSkincareLooksList(),
            SKINCARE_LOOKS_SCREEN
        )

        // A null skinLook is treated as an empty list, so the Continue button state is still set
        // when nothing was saved before.
        getWAPPreferences {
            binding!!.let { binding ->
                setSelectedAndButtonState(binding.btnContinue, it.skinLook ?: emptyList())
            }
        }
    }

    private fun setUpClickListener() {
        binding!!.imgBack.setOnClickListener { onBackPressed() }
        binding!!.txtSkip.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("TF Onboarding Q3 Skip")
            showSkipAlert()
        }

        setupOptionSelectedListener(object : BaseQuestionsAPWFragment.OptionSelectedListener {
            override fun onOptionSelected(item: AAPWModel) {
                // The analytics call receives the inverse of the item's isSelected value as it
                // stands when the listener is invoked.
                setSelectedAnalyticsEvent(
                    !item.isSelected,
                    item.idType,
                    "Skincare Describe",
                    args.navigationFlow
                )
            }
        })

        binding!!.btnContinue.setOnClickListener {
            if (args.navigationFlow == 0) {
                AnalyticsLogger.logButtonTapEvent("TF Onboarding Q3 Continue")
            } else {
                AnalyticsLogger.logButtonTapEvent("TF Profile Q3 Continue")
            }
            // Navigation is nested inside both callbacks, so it runs only after the save callback
            // fires and then the flag-update callback fires.
            saveOnBoardingAnswers(getWAPModel()) {
                updateQuestionsDoneFlag(true) {
                    navigateHandle(
                        SkincareLooksListFragmentDirections.actionToSkincareFocusListFragment(
                            args.navigationFlow
                        )
                    )
                }
            }
        }

        // The system back action uses the same handler as the back image, so the navigate-back
        // event is logged on either path.
        onBackPressPerform { onBackPressed() }

        // The device-selected listener is registered, with an empty string, only in the onboarding
        // flow.
        if (args.navigationFlow == 0) {
            setDeviceSelectedListener("")
        }
    }

    /**
     * Only skinLook is filled; every other field keeps the default given by WAPModel's
     * constructor.
     */
    private fun getWAPModel() = WAPModel().apply {
        skinLook = getAllSelectedOptions()
    }

    private fun onBackPressed() {
        if (args.navigationFlow == 0) {
            AnalyticsLogger.logNavigateBackEvent(
                ON_BOARDING_Q3_LOOKS_SCREEN_NAME,
                "TF Onboarding Q2 Areas"
            )
        } else {
            AnalyticsLogger.logNavigateBackEvent(
                PROFILE_Q3_LOOKS_SCREEN_NAME,
                "TF Profile Q2 Areas"
            )
        }
        findNavController().navigateUp()
    }

    companion object {
        const val SKINCARE_LOOKS_SCREEN = 13
        const val ON_BOARDING_Q3_LOOKS_SCREEN_NAME = "TF Onboarding Q3 Describe"
        const val PROFILE_Q3_LOOKS_SCREEN_NAME = "TF Profile Q3 Describe"
    }
}
