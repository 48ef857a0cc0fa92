/*
 * Shows a Google Fit introduction step in the personalization onboarding and connects Google Fit
 * when the user taps the sync button. The tap checks whether Fit permissions are already granted.
 * If they are, it goes straight to the success path. If not, it starts the Google sign-in
 * permission flow, whose result comes back through onActivityResult under request code 1. Success
 * writes isGoogleFit = true to the shared personalization view model, leaves this screen and shows
 * a confirmation snackbar. Failure shows an error snackbar.
 */
package com.miravo.ui.home.theragunwave.personalization.sync

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.miravo.R
import com.miravo.databinding.FragmentGoogleFitIntroBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.googlefit.GoogleFitManager
import com.miravo.ui.home.theragunwave.personalization.BasePersonalizationFragment
import com.miravo.widget.CustomSnackBar
import com.google.android.gms.auth.api.signin.GoogleSignIn

class GoogleFitIntroFragment : BasePersonalizationFragment() {
    private lateinit var binding: FragmentGoogleFitIntroBinding

    companion object {
        /**
         * Only this code is handled in onActivityResult, so results with any other request code
         * are ignored.
         */
        private const val REQUEST_CODE_GOOGLE_FIT_PERMISSIONS = 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentGoogleFitIntroBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the onboarding progress to 30. The first callback steps back one screen. The second
        // marks the intro complete and pops back to forYouFragment, keeping that destination on
        // the stack because inclusive is false.
        setOnBoardingProgress(
            isVisibleProgress = true,
            isBackArrowVisible = true,
            progressValue = 30,
            BasePersonalizationFragment.forYouFlow == BasePersonalizationFragment.ForYouFlow.GET_START,
            {
                findNavController().navigateUp()
            },
            {
                setForYouIntroComplete()
                findNavController().popBackStack(R.id.forYouFragment, false)
            },
        )
        binding.btnAppSync.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Connect Google Fit")
            googleFitClickHandle()
        }
        AnalyticsLogger.logScreenEvent("Google Fit Overview")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the sign-in screen, so the bottom
        // navigation stays hidden while this screen is visible.
        isShowBottomNavigation(false)
    }

    /** Handle Google Fit integration flow. */
    private fun googleFitClickHandle() {
        requestUserActivityData()
    }

    /** Request Google Fit activity granting and sign in. */
    private fun requestUserActivityData() {
        // If permissions were granted earlier, the sign-in dialog is skipped.
        if (!GoogleFitManager.areAuthPermissionsApproved(requireContext()))
            GoogleSignIn.requestPermissions(
                this, // your fragment
                REQUEST_CODE_GOOGLE_FIT_PERMISSIONS,
                GoogleFitManager.getGoogleAccount(requireContext()),
                GoogleFitManager.fitnessOptions,
            )
        else
            handleSuccessScenario()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK for request code 1, such as the user cancelling, takes
        // the error branch below.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_GOOGLE_FIT_PERMISSIONS) {
                handleSuccessScenario()
            }
        } else if (requestCode == REQUEST_CODE_GOOGLE_FIT_PERMISSIONS)
            CustomSnackBar.showSnackBar(getString(R.string.google_fit_signin_error), true, requireActivity()).show(
                requireActivity(),
            )
    }

    /**
     * Handle the success scenario for Google Fit integration.
     */
    private fun handleSuccessScenario() {
        // postValue hands the update to the main thread, so observers see true after this call
        // returns, not during it.
        getViewModelInstance().isGoogleFit.postValue(true)
        // Navigation happens before the snackbar is shown, so the snackbar uses the activity
        // rather than this fragment's view.
        findNavController().navigateUp()
        CustomSnackBar.showSnackBar(
            requireActivity().getString(
                R.string.personalization_connect_success,
                requireActivity().getString(R.string.personalization_connect_google_fit),
            ),
            false,
            requireActivity(),
        ).show(
            requireActivity(),
        )
    }
}
