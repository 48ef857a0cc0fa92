/*
 * Shows a loading screen that, when Google Fit sync is turned on in preferences, reads the user's
 * activity data, uploads it through GoogleFitViewModel and then navigates back. With sync off, it
 * simply goes back after two seconds. onViewCreated first registers two observers. It then either
 * asks for Fit permissions through GoogleSignIn, whose answer comes back in onActivityResult, or
 * reads activity data straight into googleFitDataObserver. A non-empty activity list is sent to
 * the view model, and a success from its apiState ends the screen through moveToNavigationUp.
 */
package com.miravo.ui.home.theragunwave.personalization.loading

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.miravo.R
import com.miravo.databinding.FragmentForyouLoadingBinding
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.googlefit.GoogleFitManager
import com.miravo.manager.googlefit.model.GoogleFitDataModel
import com.miravo.ui.home.theragunwave.personalization.BasePersonalizationFragment
import com.miravo.ui.home.theragunwave.saved.googlefit.GoogleFitViewModel
import com.miravo.ui.home.theragunwave.saved.model.ActivityModel
import com.miravo.utils.handleApiView
import com.miravo.widget.CustomSnackBar
import com.google.android.gms.auth.api.signin.GoogleSignIn

class ForYouLoadingFragment : BasePersonalizationFragment() {

    private lateinit var binding: FragmentForyouLoadingBinding
    private lateinit var viewModel: GoogleFitViewModel

    /**
     * Used only to match the permission result in onActivityResult.
     */
    private val REQUEST_CODE_GOOGLE_FIT_PERMISSIONS = 1
    /**
     * Filled by GoogleFitManager.readActivityData and observed for the view's lifecycle in
     * setGoogleFitDataObserver.
     */
    private val googleFitDataObserver =
        MutableLiveData<ApiResponse<GoogleFitDataModel>>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentForyouLoadingBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the upload state lives only as long as this screen.
        viewModel = ViewModelProvider(this).get(GoogleFitViewModel::class.java)
        setGoogleFitAPIObserver()
        setGoogleFitDataObserver()
        setOnBoardingProgress(false, false, 0, setOnBackListener = {
            moveToNavigationUp()
        })

        // A missing preference counts as false, so the screen only waits two seconds and goes
        // back.
        if (PrefManager.preferences.getBoolean("google_fit_sync", false)) {
            checkGoogleFitPermission()
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                // runCatching swallows the exception that findNavController or navigateUp can
                // throw if the fragment is detached by the time the delayed callback runs.
                kotlin.runCatching {
                    findNavController().navigateUp()
                }
            }, 2000)
        }
        // Called on both branches, before any Fit read or upload result arrives.
        setForYouIntroComplete()
        AnalyticsLogger.logScreenEvent("Finalizing Routines")
    }

    /**
     * The error, empty-data, declined-consent and upload-success paths all end here: the loading
     * view is hidden at once, and navigateUp runs 2000 ms later.
     */
    private fun moveToNavigationUp() {
        hideLoading()
        Handler(Looper.getMainLooper()).postDelayed({
            kotlin.runCatching {
                findNavController().navigateUp()
            }
        }, 2000)
    }

    private fun checkGoogleFitPermission() {
        requestUserActivityData()
    }

    private fun requestUserActivityData() {
        // If approval is missing, the consent outcome arrives in onActivityResult with request
        // code 1; otherwise the data is read immediately.
        if (!GoogleFitManager.areAuthPermissionsApproved(requireContext())) {
            GoogleSignIn.requestPermissions(
                this,
                REQUEST_CODE_GOOGLE_FIT_PERMISSIONS,
                GoogleFitManager.getGoogleAccount(requireContext()),
                GoogleFitManager.fitnessOptions
            )
        } else {
            GoogleFitManager.readActivityData(requireContext(), googleFitDataObserver)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A declined or cancelled consent shows a snackbar and then leaves the screen.
        when (resultCode) {
            RESULT_OK -> {
                // Results carrying any other request code are ignored in both branches.
                if (requestCode == REQUEST_CODE_GOOGLE_FIT_PERMISSIONS) {
                    GoogleFitManager.readActivityData(requireContext(), googleFitDataObserver)
                }
            }
            else -> {
                if (requestCode == REQUEST_CODE_GOOGLE_FIT_PERMISSIONS) {
                    CustomSnackBar.showSnackBar(
                        getString(R.string.google_fit_signin_error), true, requireActivity()
                    )
                        .show(requireActivity())
                    moveToNavigationUp()
                }
            }
        }
    }

    private fun setGoogleFitDataObserver() {
        googleFitDataObserver.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResponse.Error -> {
                    // Navigation is scheduled before the snackbar, but the snackbar still appears
                    // because navigateUp runs 2000 ms later.
                    moveToNavigationUp()
                    CustomSnackBar.showSnackBar(it.message, true, requireActivity())
                        .show(requireActivity())
                }
                is ApiResponse.Success -> {
                    // A Success whose data is null triggers neither an upload nor navigation.
                    it.data?.apply {
                        // With an empty list there is nothing to upload, so the screen just
                        // leaves.
                        if (this.activities.isNotEmpty()) {
                            sendGoogleFitData(this.activities)
                        } else {
                            moveToNavigationUp()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private fun sendGoogleFitData(activities: List<ActivityModel>) {
        viewModel.sendGoogleFitData(activities)
    }

    private fun setGoogleFitAPIObserver() {
        viewModel.apiState.observe(viewLifecycleOwner) {
            // Every non-success state is handed to handleApiView; only a success leaves the
            // screen.
            if (it is ApiResponse.Success) {
                moveToNavigationUp()
            } else {
                it.handleApiView(this)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when the fragment resumes after returning from the
        // consent screen.
        isShowBottomNavigation(false)
    }

}
