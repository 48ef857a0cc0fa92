/*
 * Shows a two-step skin-care instruction screen whose buttons, back behaviour, analytics name and
 * exit route all depend on the navigationFrom argument. onCreateView reuses a retained binding
 * instead of inflating again. onViewCreated then installs the back-press callback, fills the views
 * and logs the screen view. setUpViews decides which of the back arrow and Continue button are
 * visible, and Continue hands off to navigateToNextScreenOnHowToUseFlow. onResume sets the status
 * bar colour and onPause sets it back to transparent.
 */
package com.miravo.ui.home.theraface.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentTfSkinCareBinding
import com.miravo.databinding.ItemGetstartNewBinding
import com.miravo.datarepo.OnBoardingRoutineRepo
import com.miravo.datarepo.consts.AppConstant
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.ui.home.theragunwave.routineplayer.RoutinePlayerV2VM
import com.miravo.ui.onboarding.BaseOnboardingFragment
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMaxHeightWidthAs
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.toPx

class TFSkinCareFragment : BaseOnboardingFragment() {
    private lateinit var viewModel: RoutinePlayerV2VM

    /**
     * Nothing in this class sets this back to null, so every later onCreateView returns the same
     * root view.
     */
    private var binding: FragmentTfSkinCareBinding? = null

    private val args: TFSkinCareFragmentArgs by navArgs()
    private val screenName = "Theraface Skin Care"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel =
            ViewModelProvider(this)[RoutinePlayerV2VM::class.java]
        // A reused root can still be held by its old parent during a fragment transition; ending
        // that transition lets the same view be returned and attached again.
        if (binding != null) {
            val parent = binding!!.root.parent
            if (parent != null) (parent as ViewGroup).endViewTransition(binding!!.root)
        } else {
            binding = FragmentTfSkinCareBinding.inflate(inflater)
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnBackPressHandler()
        setUpViews()
        AnalyticsLogger.logScreenEvent(getScreenName())
    }

    private fun setUpViews() {
        prepareDetailView()
        // A value of 0 gives only the back arrow with no Continue button; any other value,
        // including the default -1, shows Continue.
        when (args.navigationFrom) {
            0 -> {
                binding!!.imgBackBtn.isVisible = true
                binding!!.btnStart.isVisible = false
            }
            else -> {
                // The arrow shows only when the how-to-use screen is required and the routine list
                // is non-empty, the same test the back-press handler uses.
                binding!!.imgBackBtn.isVisible =
                    if (OnBoardingRoutineRepo.isRequiredToShowHowToUseScreen()) {
                        if (OnBoardingRoutineRepo.getOnBoardingRoutineList().isEmpty()) {
                            false
                        } else true
                    } else {
                        false
                    }
                binding!!.btnStart.text = getString(R.string.sign_up_continue)
                binding!!.btnStart.isVisible = true
                binding!!.btnStart.setOnClickListener {
                    AnalyticsLogger.logButtonTapEvent("${getScreenName()} Continue")
                    navigateToNextScreenOnHowToUseFlow()
                }
            }
        }

        // The listener is set in every branch; when the arrow is hidden it simply receives no
        // taps.
        binding!!.imgBackBtn.setOnClickListener {
            navigateBack()
        }

        binding!!.ivSkinCareBg.setMaxHeightWidthAs(binding!!.aspectRatioRef)
        binding!!.ivSkinCareBg.setGlideUrlImage(
            "https://assets.vendor.example/public/v2/images/app/theraface_onboarding_skin_care_image.webp",
            isPlaceHolder = false
        )
    }

    private fun navigateToNextScreenOnHowToUseFlow() {
        // Values 2 and 3 first pass through onSkipShowPushScreenIfRequired with a callback that
        // either goes home or navigates up. Value 4 navigates up directly. Every other value, for
        // example 1 or the default -1, finishes the whole activity.
        when (args.navigationFrom) {
            2 -> {
                onSkipShowPushScreenIfRequired(true, screenName) {
                    navigateToHome()
                }
            }
            3 -> {
                onSkipShowPushScreenIfRequired(isShowBackArrow = true, screenName = screenName) {
                    findNavController().navigateUp()
                }
            }
            4 -> {
                findNavController().navigateUp()
            }
            else -> requireActivity().finish()
        }

    }

    private fun getScreenName(): String {
        // Only 1 and 2 get the plain name; 0, 3, 4 and -1 get the "Profile" suffix, and the
        // Continue tap event appends " Continue" to whichever name applies.
        return when (args.navigationFrom) {
            2, 1 -> "Theraface Skin Care"
            else -> "Theraface Skin Care Profile"
        }
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    private fun prepareDetailView() {
        // Inflated without a parent, filled in, then added as a child of viewAnimator on each
        // call.
        val view: ItemGetstartNewBinding = ItemGetstartNewBinding.inflate(
            layoutInflater
        )
        view.apply {
            this.txtTitle.text =
                this@TFSkinCareFragment.getString(R.string.skincare_device_care_header)
            this.txt1.text = "1"
            this.txt1.letterSpacing = 0.2f
            this.txtDescriptions1.text =
                this@TFSkinCareFragment.getString(R.string.skincare_device_care_instruction_1)
            this.txtDescriptions1.letterSpacing = 0.0f
            this.txt2.text = "2"
            this.txtDescriptions2.text =
                this@TFSkinCareFragment.getString(R.string.skincare_device_care_instruction_2)
            // Bottom padding of 16 converted to pixels separates the second instruction from the
            // note below it.
            this.txtDescriptions2.setPadding(0, 0, 0, 16.toPx().toInt())
            this.txtDescriptions2.letterSpacing = 0.0f
            this.txtNote.isVisible = true
            this.txtNote.text =
                this@TFSkinCareFragment.getString(R.string.skincare_device_care_instruction_1_note)
            this.txtNote.letterSpacing = 0.0f
            this.root.isVisible = true
        }
        binding!!.viewAnimator.addView(view.root)
    }

    /**
     * Back press navigates up only when opened with navigationFrom 0, or when the
     * onboarding routine list is not empty and the how-to-use screen is required.
     * Otherwise the back press is consumed and ignored.
     */
    private fun setOnBackPressHandler() {
        // Failures while registering the callback are reported and swallowed, so the screen still
        // opens without custom back handling.
        try {
            // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        if ((OnBoardingRoutineRepo.getOnBoardingRoutineList()
                                .isNotEmpty() && OnBoardingRoutineRepo.isRequiredToShowHowToUseScreen()) || args.navigationFrom == 0
                        ) {
                            navigateBack()
                        }
                    }
                })
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setStatusBarColor(
            color = AppConstant.StatusBarColor.SURFACE_PRIMARY,
            navBarCustomColor = R.color.surface_primary
        )

        // The bottom navigation is hidden only for navigationFrom 0; for other values it is left
        // as it was.
        if (args.navigationFrom == 0) {
            isShowBottomNavigation(isShow = false)
        }
    }


    override fun onPause() {
        super.onPause()
        // Restores a transparent status bar so the next screen does not keep this screen's surface
        // colour.
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.TRANSPARENT)
    }

}
