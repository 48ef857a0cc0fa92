/*
 * MainActivity hosts the onboarding screens and their shared top header. onCreate colours the
 * status bar, inflates the layout and, on first creation only, shows an alert when the launching
 * intent carries one of the companion flags. Callers configure the back arrow, skip label and
 * progress bar through setOnBoardingProgress. navigateToHome leaves onboarding for HomeActivity.
 * onActivityResult hands results to AuthManager for web sign-in handling.
 */
package com.miravo.ui

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.miravo.R
import com.miravo.databinding.ActivityMainBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.auth.AuthManager
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.onboarding.enablepush.EnablePushPermissionFragment
import com.miravo.utils.setMargin
import com.miravo.utils.setStatusBarColor
import com.miravo.widget.alerts.AlertView

class MainActivity : BaseActivity() {

    /**
     * Intent extra keys read as booleans by showAlertAccountDeletedIfRequired; a missing key
     * counts as false.
     */
    companion object {
        const val BUNDLE_ACCOUNT_DELETE = "BUNDLE_ACCOUNT_DELETE"
        const val BUNDLE_CN_SESSION_EXPIRED = "BUNDLE_CN_SESSION_EXPIRED"
    }
    /**
     * Assigned in onCreate, so refreshActivityText and setOnBoardingProgress must not run before
     * it, or the lateinit access throws.
     */
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(navBarCustomColor = R.color.surface_primary)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showAlertAccountDeletedIfRequired(savedInstanceState)
    }

    /**
     * finishAffinity closes this activity and the others below it in its task that share its
     * affinity, so Back from HomeActivity does not return to onboarding; passing false suppresses
     * the transition with zero animations.
     */
    fun navigateToHome(withTransitionAnimation: Boolean = true) {
        startActivity(Intent(this, HomeActivity::class.java))
        if (!withTransitionAnimation) overridePendingTransition(0, 0)
        finishAffinity()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AuthManager.handleWebUISignInResponseIfRequire(requestCode, data)
    }

    fun refreshActivityText() {
        // Reloads the skip label from resources, then requestLayout lets its width be measured
        // again for the new text.
        binding.viewProgressBar.txtSkip.setText(R.string.on_board_skip)
        binding.viewProgressBar.txtSkip.requestLayout()
    }

    fun setOnBoardingProgress(
        isVisibleProgress: Boolean = false,
        isBackArrowVisible: Boolean = true,
        progressValue: Int? = 5,
        onBackListener: (() -> Unit)? = null,
        isSkipVisible: Boolean = true,
        onSkipListener: (() -> Unit)? = null,
        onSkipNavigateToHome: Boolean = true
    ) {
        // When false, the else branch hides the whole header with GONE, so it takes no layout
        // space.
        if (isVisibleProgress) {
            binding.lytProgressBar.visibility = View.VISIBLE

            if (isBackArrowVisible) {
                binding.viewProgressBar.imgBack.visibility = View.VISIBLE
                binding.viewProgressBar.imgBack.isEnabled = true
                // Only the visible branch resets the width; a hidden arrow keeps its last width.
                binding.viewProgressBar.imgBack.layoutParams.width =
                    ViewGroup.LayoutParams.WRAP_CONTENT
                binding.viewProgressBar.imgBack.setOnClickListener {
                    AnalyticsLogger.logButtonTapEvent("Back")

                    // Without a custom listener, the arrow falls back to the activity's normal
                    // back handling.
                    if (onBackListener != null) {
                        onBackListener()
                    } else {
                        onBackPressed()
                    }
                }
            } else {
                // INVISIBLE, unlike GONE, keeps the arrow's space, so the rest of the header stays
                // in place; disabling it also blocks clicks.
                binding.viewProgressBar.imgBack.visibility = View.INVISIBLE
                binding.viewProgressBar.imgBack.isEnabled = false
            }

            binding.lytProgressBar.requestLayout()
            binding.viewProgressBar.imgBack.requestLayout()

            if (isSkipVisible) {
                binding.viewProgressBar.txtSkip.visibility = View.VISIBLE
                binding.viewProgressBar.txtSkip.isEnabled = true
                binding.viewProgressBar.txtSkip.setOnClickListener {
                    AnalyticsLogger.logButtonTapEvent("Skip")
                    // The custom skip action runs first; navigation home then waits for the
                    // push-permission dialog's callback rather than happening immediately.
                    onSkipListener?.invoke()
                    if (onSkipNavigateToHome) {
                        EnablePushPermissionFragment.showPushPermissionDialog(
                            0,
                            supportFragmentManager,
                            true,
                            {
                                navigateToHome()
                            }
                        )
                    }
                }
            } else {
                binding.viewProgressBar.txtSkip.visibility = View.INVISIBLE
                binding.viewProgressBar.txtSkip.isEnabled = false
            }
            // A null value hides the bar. Otherwise ofInt with one value animates from the bar's
            // current progress, e.g. from 5 to 40 over 300 ms.
            if (progressValue != null) {
                binding.viewProgressBar.progressBar.visibility = View.VISIBLE
                val animation = ObjectAnimator.ofInt(
                    binding.viewProgressBar.progressBar,
                    "progress",
                    progressValue
                )
                animation.duration = 300
                animation.start()
            } else {
                binding.viewProgressBar.progressBar.visibility = View.INVISIBLE
            }

            // Keep the progress bar below the system bars
            ViewCompat.setOnApplyWindowInsetsListener(binding.constraintMain) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                // The top system-bar inset becomes the header's top margin, e.g. a 24 px status
                // bar gives a 24 px margin; each call replaces the previous listener.
                binding.lytProgressBar.setMargin(
                    top = insets.top
                )
                // Returning the insets unconsumed lets child views still receive them.
                windowInsets
            }

        } else {
            binding.lytProgressBar.visibility = View.GONE
            binding.viewProgressBar.progressBar.visibility = View.INVISIBLE
        }
    }


    private fun showAlertAccountDeletedIfRequired(savedInstanceState: Bundle?) {
        // A saved state means the activity is being recreated, so the alert is shown only once; if
        // both flags are set, the account-deleted message wins.
        if (savedInstanceState == null) {
            val alertMessage = if (intent.getBooleanExtra(BUNDLE_ACCOUNT_DELETE, false)) {
                getString(R.string.delete_account_alert_deleted)
            } else if (intent.getBooleanExtra(BUNDLE_CN_SESSION_EXPIRED, false)) {
                getString(R.string.cn_login_again)
            } else {
                null
            }
            alertMessage?.apply {
                // Inside apply, this is the message string, so the activity must be named
                // explicitly as the context.
                AlertView(this@MainActivity).showAlert(this, null)
            }
        }
    }

}
