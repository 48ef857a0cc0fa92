/*
 * Shows the onboarding intro screen, picking its title, text and image by whether the selected
 * device is a TheraFace Pro, and logs a screen event once the view is created. The binding is kept
 * across view recreation and reused in `onCreateView`. `setUpViews` wires the back arrow, which
 * logs a back-navigation event and then navigates up. It also wires the start button, which logs a
 * tap and opens one of two questionnaire flows, both carrying `navigationFlow`. Device state is
 * read from `addDeviceVM`.
 */
package com.miravo.ui.onboarding.onboardingIntro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.miravo.R
import com.miravo.databinding.FragmentOnboardingIntroBinding
import com.miravo.datarepo.consts.AppConstant
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.onboarding.adddevice.devicecategory.DeviceCategoryListFragment
import com.miravo.ui.onboarding.adddevice.deviceselect.DeviceListFragment
import com.miravo.ui.onboarding.questionflow.BaseQuestionsAPWFragment
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setStatusBarColor

class OnboardingIntroFragment : BaseQuestionsAPWFragment() {
    /**
     * Not cleared when the view is destroyed, so returning to this screen reuses the same inflated
     * views.
     */
    private lateinit var binding: FragmentOnboardingIntroBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (!this::binding.isInitialized) {
            binding = FragmentOnboardingIntroBinding.inflate(inflater)
        } else {
            // A reused root may still be held by its previous parent's pending view transition.
            // Ending that transition there lets the same view be returned again.
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        // The logged screen name depends on device type. The same two constants are reused as
        // button action names below.
        if (addDeviceVM.isTheraFacePro()) {
            AnalyticsLogger.logScreenEvent(screenName = TF_ON_BOARDING_START_SCREEN_NAME)
        } else {
            AnalyticsLogger.logScreenEvent(screenName = ON_BOARDING_START_V2_SCREEN_NAME)
        }
    }


    private fun setUpViews() {

        // Asks for the onboarding progress indicator and its back arrow to be hidden on this
        // screen.
        setOnBoardingProgress(isVisibleProgress = false, isBackArrowVisible = false)
        requireActivity().setStatusBarColor(
            AppConstant.StatusBarColor.SURFACE_PRIMARY,
            navBarCustomColor = R.color.surface_primary
        )
        binding.imgBack.setOnClickListener {

            // Branch order matters: the "SmartGoggles" model ID is checked first and logs a return
            // to the category list. Otherwise, TheraFace Pro and all other devices log a return to
            // the model list under different source names. The navigation itself is the same
            // `navigateUp` in every case.
            if (addDeviceVM.selectedDevice.deviceModelId == "SmartGoggles") {
                AnalyticsLogger.logNavigateBackEvent(
                    sourceScreen = ON_BOARDING_START_V2_SCREEN_NAME,
                    destinationScreen = DeviceCategoryListFragment.SELECT_DEVICE_SCREEN_NAME
                )
            } else if (addDeviceVM.isTheraFacePro()) {
                AnalyticsLogger.logNavigateBackEvent(
                    sourceScreen = TF_ON_BOARDING_START_SCREEN_NAME,
                    destinationScreen = DeviceListFragment.SELECT_MODEL_SCREEN_NAME
                )
            } else {
                AnalyticsLogger.logNavigateBackEvent(
                    sourceScreen = ON_BOARDING_START_V2_SCREEN_NAME,
                    destinationScreen = DeviceListFragment.SELECT_MODEL_SCREEN_NAME
                )
            }
            findNavController().navigateUp()
        }
        binding.btnStart.setOnClickListener {
            // TheraFace Pro goes to the skincare questionnaire; every other device goes to the
            // standard questionnaire.
            if (addDeviceVM.isTheraFacePro()) {
                AnalyticsLogger.logButtonTapEvent(actionName = TF_ON_BOARDING_START_SCREEN_NAME)
                findNavController().navigate(
                    OnboardingIntroFragmentDirections.actionToSkinCareQuestionaireFlow(
                        navigationFlow = navigationFlow
                    )
                )
            } else {
                AnalyticsLogger.logButtonTapEvent(actionName = ON_BOARDING_START_V2_SCREEN_NAME)
                findNavController().navigate(
                    OnboardingIntroFragmentDirections.actionToQuestionaireFlow(
                        navigationFlow = navigationFlow
                    )
                )
            }


        }
        // Content is set on every `onViewCreated`, so a reused binding is refreshed to match the
        // current device. The shadow image is shown only in the non-TheraFace layout.
        if (addDeviceVM.isTheraFacePro()) {
            binding.txtTitle.text = getString(R.string.skincare_questionnaire_intro_title)
            binding.txtDescriptions.text = getString(R.string.skincare_questionnaire_intro_subtitle)
            binding.imgContainer.setGlideUrlImage("https://assets.example/public/v2/images/app/skincarw_quetionnaire_intro.webp")
            binding.imgShadow.visibility = View.GONE
        } else {
            binding.txtTitle.text = getString(R.string.apw_questionnaire_intro_title)
            binding.txtDescriptions.text = getString(R.string.apw_questionnaire_intro_subtitle)
            binding.imgContainer.setGlideUrlImage("https://assets.example/public/v2/images/app/apw_quetionnaire_intro_non_theraface.webp")
            binding.imgShadow.visibility = View.VISIBLE
        }


    }

    companion object {
        /**
         * These names also serve as analytics action names for the start-button tap.
         */
        const val ON_BOARDING_START_V2_SCREEN_NAME = "Onboarding Start v2"
        const val TF_ON_BOARDING_START_SCREEN_NAME = "TF Onboarding Start"

    }
}
