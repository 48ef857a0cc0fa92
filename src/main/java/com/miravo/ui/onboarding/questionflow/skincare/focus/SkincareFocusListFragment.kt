/*
 * Runs the fourth question screen of the onboarding and profile flows, where the user picks a
 * skincare focus time from a list and the answer is saved. onCreateView keeps one binding for the
 * fragment's life, so returning to the screen reuses the same view and adapter. setupList builds
 * the adapter only on the first pass, preselects the stored answer from PersonalizationRepo, and
 * links each item click to analytics and the Continue button state. Continue saves a WAPModel with
 * the selected idType and sets the questions-done flag. It then moves to the device or gender step
 * when navigationFlow is 0, and otherwise pops back out of the skincare questions.
 */
package com.miravo.ui.onboarding.questionflow.skincare.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentOnboardingQuestionsBinding
import com.miravo.datarepo.PersonalizationRepo
import com.miravo.datarepo.api.retrofit.model.foryou.AAPWModel
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.foryou.SupportedSkincareQuestions
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.onboarding.questionflow.BaseQuestionsAPWFragment
import com.miravo.ui.onboarding.questionflow.model.WAPModel
import com.miravo.utils.setMargin
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.toPx
import com.google.android.material.button.MaterialButton

class SkincareFocusListFragment : BaseQuestionsAPWFragment() {
    private val args: SkincareFocusListFragmentArgs by navArgs()

    /**
     * Stays set after the view is destroyed, so the isInitialized check in onCreateView can hand
     * back the same view tree.
     */
    private lateinit var binding: FragmentOnboardingQuestionsBinding
    /**
     * Stays null until setupList creates it, and every use is a safe call, so the button logic
     * treats a missing adapter as nothing selected.
     */
    private var skincareFocusAdapter: SkincareFocusAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Reuse the existing view when coming back to this screen
        if (this::binding.isInitialized) {
            // A root still held by an old parent, for example during a fragment exit transition,
            // has that transition ended before it is returned.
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
            false,
            R.color.surface_primary
        )
        setupList()
        setUpClickListener()
    }

    private fun setupList() {
        // The step number is fixed at 4, and the total comes from the base class's getTotalStep
        // for the current navigationFlow.
        binding.txtMainTitle.text = getString(
            R.string.onboarding_question,
            4,
            getTotalStep(args.navigationFlow, true)
        )
        binding.txtTitle.text = getString(R.string.skincare_question_time_to_focus_title)
        binding.txtSubTitle.visibility = View.GONE
        binding.rvActivities.setMargin(0, 32.toPx().toInt(), 0, 0)
        // A navigationFlow of 0 means onboarding, and any other value is treated as the profile
        // flow, here and in every branch below.
        if (args.navigationFlow == 0)
            AnalyticsLogger.logScreenEvent(ON_BOARDING_Q4_FOCUS_SCREEN_NAME)
        else
            AnalyticsLogger.logScreenEvent(PROFILE_Q4_FOCUS_SCREEN_NAME)
        skipViewSetup(args.navigationFlow, binding.txtSkip)
        binding.view.visibility = View.INVISIBLE
        // Because the view is reused, this method runs again when the user returns. Skipping setup
        // while an adapter exists keeps the user's current picks instead of reloading the stored
        // answer.
        if (binding.rvActivities.adapter == null) {
            binding.rvActivities.layoutManager = LinearLayoutManager(binding.rvActivities.context)
            skincareFocusAdapter = SkincareFocusAdapter(requireContext())
            binding.rvActivities.adapter = skincareFocusAdapter
            skincareFocusAdapter?.list = SupportedSkincareQuestions.getSkincareFocusList()
            skincareFocusAdapter?.setOnClickListener(object : SkincareFocusAdapter.OnClickListener {
                override fun onItemClickListener(item: AAPWModel, position: Int) {
                    // Passes the item's isSelected as it stands when the adapter fires the
                    // callback, along with its idType.
                    setSelectedAnalyticsEvent(
                        item.isSelected,
                        item.idType,
                        "Skincare Time",
                        args.navigationFlow
                    )
                    // Recomputed after every click, so Continue is enabled exactly while some item
                    // is checked.
                    setContinueButtonColor(binding.btnContinue)
                }
            })
            setSelectedFocusTime()
        }
    }

    /**
     * Marks the entry whose idType equals the stored skincareFocusTime. If no preferences exist or
     * nothing matches, nothing is selected and Continue stays disabled.
     */
    private fun setSelectedFocusTime() {
        PersonalizationRepo.getWapPreferences()?.let { wapModel ->
            skincareFocusAdapter?.list?.forEach {
                if (it.idType == wapModel.skincareFocusTime) {
                    it.isSelected = true
                    // Stop at the first match. This leaves only the let block, so the refresh and
                    // button update below still run.
                    return@let
                }
            }
        }
        // The whole list is refreshed because the matching row is not tracked by position.
        skincareFocusAdapter?.notifyDataSetChanged()
        setContinueButtonColor(binding.btnContinue)
    }

    private fun setContinueButtonColor(btnContinue: MaterialButton) {
        // A null adapter makes this comparison false, so the button falls into the disabled
        // branch.
        if (skincareFocusAdapter?.isCheckedAnyItem() == true) {
            btnContinue.isEnabled = true
            btnContinue.setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.accent_black
                )
            )
            btnContinue.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )
        } else {
            btnContinue.isEnabled = false
            btnContinue.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.accent_darker_grey
                )
            )
            btnContinue.setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.accent_grey
                )
            )
        }
    }

    private fun setUpClickListener() {
        binding.imgBack.setOnClickListener {
            onBackPressed()
        }
        binding.txtSkip.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("TF Onboarding Q4 Skip")
            showSkipAlert()
        }
        binding.btnContinue.setOnClickListener {
            if (args.navigationFlow == 0) {
                AnalyticsLogger.logButtonTapEvent("TF Onboarding Q4 Continue")
            } else {
                AnalyticsLogger.logButtonTapEvent("TF Profile Q4 Continue")
            }
            // The steps are chained through callbacks: navigation waits for the questions-done
            // flag, and that flag waits for the answers to be saved.
            saveOnBoardingAnswers(getWAPModel()) {
                updateQuestionsDoneFlag(true) {
                    // In the profile flow, the inclusive pop removes skincareGoalListFragment and
                    // everything above it, which leaves the question sequence.
                    if (args.navigationFlow == 0) {
                        // A non-zero gender in addDeviceVM skips the gender question and passes
                        // the already selected device on directly.
                        if (addDeviceVM.gender != 0) {
                            onDeviceSelected(addDeviceVM.selectedDevice)
                        } else {
                            navigateHandle(
                                SkincareFocusListFragmentDirections.actionToGenderListFragment(
                                    args.navigationFlow
                                )
                            )
                        }
                    } else
                        findNavController().popBackStack(R.id.skincareGoalListFragment, true)
                }
            }
        }
        // The system back action goes through the same handler as the toolbar arrow, so both log
        // the same navigate-back event.
        onBackPressPerform { onBackPressed() }
        if (args.navigationFlow == 0)
            setDeviceSelectedListener("")
    }

    private fun getWAPModel() = WAPModel().apply {
        // When nothing is selected, skincareFocusTime keeps WAPModel's default value.
        skincareFocusAdapter?.getSelectedItem()?.idType?.let { skincareFocusTime = it }
    }

    private fun onBackPressed() {
        if (args.navigationFlow == 0)
            // The second argument names the Q3 screen, which is the destination of navigateUp.
            AnalyticsLogger.logNavigateBackEvent(ON_BOARDING_Q4_FOCUS_SCREEN_NAME, "TF Onboarding Q3 Describe")
        else
            AnalyticsLogger.logNavigateBackEvent(PROFILE_Q4_FOCUS_SCREEN_NAME, "TF Profile Q3 Describe")
        findNavController().navigateUp()
    }

    companion object {
        const val ON_BOARDING_Q4_FOCUS_SCREEN_NAME = "TF Onboarding Q4 Time"
        const val PROFILE_Q4_FOCUS_SCREEN_NAME = "TF Profile Q4 Time"
    }
}
