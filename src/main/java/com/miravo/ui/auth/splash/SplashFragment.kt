/*
 * Runs the startup gate that decides where the app opens: an optional privacy consent step on
 * China builds, then routing to maintenance, home, app intro or welcome. onViewCreated sets up the
 * views, then asks showCnPrivacyDialogIfRequire for consent and passes its result on to
 * redirectUser. redirectUser has two paths, chosen by App.isAppRunning. On a cold start it waits
 * for a feature flag refresh and a deep link check, then picks a destination after a short delay.
 * If the app is already running it checks the current flags at once. The cnAlertDialog field is
 * shared by the dialog methods so that a later call can tell which consent dialog was last open.
 */
package com.miravo.ui.auth.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.FragmentSplashBinding
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.deeplinks.DeeplinkManager
import com.miravo.manager.featureflag.FeatureFlagManager
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.MainActivity
import com.miravo.ui.NavigationActivity
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.base.BaseFragment
import com.miravo.widget.alerts.cn.CNPrivacyConfirmationDialog

class SplashFragment : BaseFragment() {

    //region Vars and Functions
    lateinit var splashViewModel: SplashViewModel
    private lateinit var binding: FragmentSplashBinding
    /**
     * Holds the current consent dialog. Its isLastConfirmationDialogShowing flag lets a later
     * showCnPrivacyDialogIfRequire call reopen the final dialog instead of starting over.
     */
    private var cnAlertDialog: CNPrivacyConfirmationDialog? = null
    /**
     * Delay in milliseconds between the deep link check finishing and the cold-start routing.
     */
    val SPLASH_TIMEOUT: Long = 100L
    //endregion

    //region Override Functions
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        splashViewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        binding = FragmentSplashBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        // The callback gets true only when the user accepts consent in this run, and false when no
        // dialog is needed, so the SDKs start only once consent has been newly given.
        showCnPrivacyDialogIfRequire {
            if (it) {
                PrefManager.put("cn_privacy_conf", true)
                App.getInstance()?.init3rdPartySDKs()
            }
            // Runs after both accept and skip. A second decline closes the app through
            // finishAffinity, so this line is never reached that way.
            redirectUser()
        }
    }

    override fun onResume() {
        super.onResume()
        setUpNavigationBarTheme(false)
    }
    //endregion

    //region Class functions
    private fun setUpViews() {
        if (isChinaBuild()) {
            binding.imageAppName.setImageResource(R.drawable.ic_splash_theragunlogo)
        }

        // When the app is already running, the logo and splash background are replaced with a
        // plain surface, and a loader shows until the deep link check calls hideLoading.
        if (App.isAppRunning()) {
            showLoading()
            binding.imageAppName.setImageResource(R.color.transparent)
            binding.rootWelcome.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.color.surface_primary
                )
            )
        }
    }

    private fun redirectUser() {
        if (!App.isAppRunning()) {
            (activity as? MainActivity)?.setOnBoardingProgress(false)
            // The observer is tied to viewLifecycleOwner, so routing stops once this view is
            // destroyed.
            FeatureFlagManager.refreshFeatureFlags().observe(viewLifecycleOwner) {
                doWebViewWorkaround()
                DeeplinkManager.checkForDeepLink(activity as BaseActivity) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        try {
                            // launchWhenResumed holds navigation until the fragment is resumed, so
                            // a paused screen doesn't navigate in the background.
                            lifecycleScope.launchWhenResumed {
                                // If under maintenance.
                                if (FeatureFlagManager.isFeatureEnabled("is_app_under_maintenance")) {
                                    showMaintenanceDialog()
                                } else {
                                    if (splashViewModel.isUserLoggedIn()) {
                                        navigateToHome()
                                    } else {
                                        AnalyticsLogger.setGlobalPropertiesBundle()
                                        // Logged-out users see the app intro only while
                                        // app_intro_done is false. Afterwards they go straight to
                                        // welcome.
                                        if (!PrefManager.get("app_intro_done", false)) { // check for app walk through
                                            findNavController().navigate(
                                                SplashFragmentDirections.actionSplashFragmentToAppIntroFragment()
                                            )
                                        } else {
                                            findNavController().navigate(
                                                SplashFragmentDirections.actionSplashFragmentToWelcomeFragment()
                                            )
                                        }
                                    }
                                    // Set after every non-maintenance cold-start route, including
                                    // logged-in users, so the intro is skipped on every later
                                    // launch.
                                    PrefManager.put("app_intro_done", true)
                                }
                            }
                        } catch (e: Throwable) {
                            // A failure here is reported and printed rather than crashing the
                            // splash screen.
                            CrashReporter.notify(e)
                            e.printStackTrace()
                        }
                    }, SPLASH_TIMEOUT)
                }
            }
        } else {
            // If under maintenance.
            if (FeatureFlagManager.isFeatureEnabled("is_app_under_maintenance")) {
                showMaintenanceDialog()
            } else {
                // The warm path skips the flag refresh and the delay, and it never shows the app
                // intro.
                DeeplinkManager.checkForDeepLink(activity as BaseActivity) {
                    hideLoading()
                    if (splashViewModel.isUserLoggedIn()) {
                        navigateToHome(false)
                    } else {
                        findNavController().navigate(
                            SplashFragmentDirections.actionSplashFragmentToWelcomeFragment()
                        )
                    }
                }
            }
        }
    }

    /**
     * The task is cleared after the maintenance screen is launched, so the user can't go back into
     * the app.
     */
    fun showMaintenanceDialog() {
        activity?.let {
            it.startActivity(
                NavigationActivity.getMaintenanceNavigationInstance(
                    it,
                    2
                )
            )
            it.finishAffinity()
        }
    }

    private fun showCnPrivacyDialogIfRequire(onComplete: (canProceed: Boolean) -> Unit) {
        // Once cn_privacy_conf is stored as true, the dialogs are skipped and onComplete gets
        // false.
        if (isChinaBuild() && !PrefManager.get("cn_privacy_conf", false)) {
            if (cnAlertDialog?.isLastConfirmationDialogShowing == true) {
                showCNLastConfirmationDialog(onComplete)
            } else {
                // On the first dialog, declining escalates to the last confirmation dialog rather
                // than closing the app.
                cnAlertDialog = CNPrivacyConfirmationDialog(requireActivity())
                    .showPrivacyConfirmationAlert(
                        ancillaryButtonListener = { navigateToAncillaryScreen(it) },
                        positiveButtonListener = { onComplete.invoke(true) },
                        negativeButtonListener = { showCNLastConfirmationDialog(onComplete) })
            }
        } else {
            onComplete.invoke(false)
        }
    }

    private fun showCNLastConfirmationDialog(onComplete: (canProceed: Boolean) -> Unit) {
        // On this final dialog, declining closes every activity in the task.
        cnAlertDialog = CNPrivacyConfirmationDialog(requireActivity())
            .showLastPrivacyConfirmationAlert(ancillaryButtonListener = { navigateToAncillaryScreen(it) },
                positiveButtonListener = { onComplete.invoke(true) },
                negativeButtonListener = { requireActivity().finishAffinity() })
        // Marks the final dialog as shown, so a later call reopens it directly.
        cnAlertDialog!!.isLastConfirmationDialogShowing = true
    }

    private fun navigateToAncillaryScreen(screenType: Int) {
        // screenType 0 opens "privacy-policy"; any other value, such as 1, opens
        // "terms-condition".
        val screen = if (screenType == 0) {
            "privacy-policy"
        } else {
            "terms-condition"
        }
        findNavController().navigate(
            SplashFragmentDirections.actionSplashFragmentToPrivacyPolicyFragment(
                false,
                screen
            )
        )
        // The dialog is dismissed once the policy screen opens. When the splash view is created
        // again, onViewCreated reopens the right dialog through the stored flag.
        cnAlertDialog?.dismissAlert()
    }

    private fun doWebViewWorkaround() {
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                // After the 300 ms delay the fragment may already have left, and requireContext
                // would throw if it has no context, so the call only runs while the fragment is
                // added.
                if (isAdded) {
                    LocaleManager.WebviewWorkaround(requireContext())
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                CrashReporter.notify(e)
            }
        }, 300L)
    }
    //endregion
}
