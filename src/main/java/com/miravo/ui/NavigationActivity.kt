/*
 * Builds launch intents for three navigation flows and, on creation, reads the flow number and
 * argument bundle back from the intent. From those it picks a navigation graph, a start
 * destination and the arguments handed to that start destination. Every public factory goes
 * through getInstance, so the extras keys written there are the ones onCreate reads.
 * setOnBoardingProgress drives a shared top bar of back arrow, skip text and animated progress
 * bar. That bar comes from the binding set in onCreate, so it can only be called after onCreate.
 */
package com.miravo.ui

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.miravo.R
import com.miravo.datarepo.consts.AppConstant
import com.miravo.databinding.ActivityFirmwareUpgradeBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseActivity
import com.miravo.utils.setMargin
import com.miravo.utils.setStatusBarColor

/**
 * This activity hosts the navigation graph of the selected navigation flow.
 * */
class NavigationActivity : BaseActivity() {

    /**
     * Replaced in onCreate by the intent value. It becomes null when the intent has no extras and
     * 0 when the key is missing, and getNavGraph sends both to the add-device graph.
     */
    private var navigationFlow: Int? = NAVIGATION_FLOW_DM_ADD_DEVICE
    /**
     * Replaced in onCreate; if the extra is absent it becomes null and setGraph receives no start
     * arguments.
     */
    private var navigationArgs: Bundle? = bundleOf()
    private lateinit var binding: ActivityFirmwareUpgradeBinding

    companion object {
        private const val ARGS_NEVIGATION_FLOW = "nav_flow"
        private const val ARGS_NEVIGATION_FLOW_ARGS = "nav_flow_args"

        const val NAVIGATION_FLOW_DM_ADD_DEVICE = 1
        const val NAVIGATION_FLOW_MAINTENANCE_SCREEN = 2
        const val NAVIGATION_FLOW_VIDEO_PLAYER_SCREEN = 3


        /**
         * The only place extras are written. The bundle is nested under ARGS_NEVIGATION_FLOW_ARGS
         * and later passed to setGraph as the start destination's arguments.
         */
        private fun getInstance(
            activity: Activity,
            navFlow: Int,
            bundle: Bundle? = bundleOf(),
            activityRequestCode: Int = 0,
        ): Intent =
            Intent(activity, NavigationActivity::class.java).apply {
                putExtra(ARGS_NEVIGATION_FLOW, navFlow)
                putExtra(ARGS_NEVIGATION_FLOW_ARGS, bundle)
                // The request code is stored under "req_code"; onCreate here does not read it
                // back.
                putExtra("req_code", activityRequestCode)
            }

        /**
         * Stores the parcelable under "videoData". Because getStartDestination forces
         * VideoPlayerFragment for this flow, that fragment receives it as its arguments.
         */
        fun getFullScreenVideoPlayerInstance(
            activity: Activity,
            videoData: Parcelable,
        ): Intent =
            getInstance(
                activity = activity,
                navFlow = NAVIGATION_FLOW_VIDEO_PLAYER_SCREEN,
                bundle = bundleOf("videoData" to videoData),
            )

        /**
         * navFlow is not the activity flow, which is always NAVIGATION_FLOW_DM_ADD_DEVICE; the
         * caller's value rides inside the bundle as "navigationFlow". For example, navFlow = 7
         * gives nav_flow = 1 and nav_flow_args = {navigationFlow = 7}.
         */
        fun getDMNavigationInstance(activity: Activity, navFlow: Int, activityRequestCode: Int = 0): Intent =
            getInstance(
                activity = activity,
                navFlow = NAVIGATION_FLOW_DM_ADD_DEVICE,
                bundle = bundleOf("navigationFlow" to navFlow),
                activityRequestCode = activityRequestCode
            )

        /**
         * Same split as the device-manager factory: the activity flow is fixed to maintenance, and
         * the caller's navFlow goes into the bundle as "navigationFlow".
         */
        fun getMaintenanceNavigationInstance(activity: Activity, navFlow: Int): Intent =
            getInstance(
                activity = activity,
                navFlow = NAVIGATION_FLOW_MAINTENANCE_SCREEN,
                bundle = bundleOf("navigationFlow" to navFlow),
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStatusBarColor(AppConstant.StatusBarColor.SURFACE_PRIMARY)
        binding = ActivityFirmwareUpgradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // getInt yields 0 when the key is missing, and the safe call yields null when there are no
        // extras; both fall into the else branches below.
        navigationFlow = intent.extras?.getInt(ARGS_NEVIGATION_FLOW)
        navigationArgs = intent.extras?.getBundle(ARGS_NEVIGATION_FLOW_ARGS)

        val navHost =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHost.navController
        // The graph is inflated and its start destination adjusted before setGraph, because
        // setGraph navigates to the start destination immediately.
        val nav = navController.navInflater.inflate(getNavGraph())
        nav.setStartDestination(getStartDestination(nav))
        navController.setGraph(nav, navigationArgs)

        intViewForNavigation()
    }

    // This function use to set the navigationGraph according to navigation flow.
    private fun getNavGraph() = when (navigationFlow) {
        // Any value other than 2 or 3, including null and 0, selects the add-device graph.
        NAVIGATION_FLOW_MAINTENANCE_SCREEN -> R.navigation.maintenance_nav
        NAVIGATION_FLOW_VIDEO_PLAYER_SCREEN -> R.navigation.smart_goggles_nav
        else -> {
            R.navigation.dm_add_new_device_nav
        }
    }

    // This function use to set the NavigationHost start destination according to navigation flow.
    private fun getStartDestination(navGraph: NavGraph) = when (navigationFlow) {
        // Overrides the graph's declared start only for the video flow; all other flows keep the
        // graph's own start destination.
        NAVIGATION_FLOW_VIDEO_PLAYER_SCREEN -> R.id.VideoPlayerFragment
        else -> navGraph.startDestination
    }

    private fun intViewForNavigation() {
    }

    /**
     * This function use by fragment to set OnBoardingProgressBar
     * @param isVisibleProgress to set visibility of progressbar.
     * @param isBackArrowVisible to set visibility of the back arrow.
     * @param progressValue from 0-100 eg: 25 is 25% completed.
     * @param onBackListener If any extra implementation require when backpress.
     * @param isSkipVisible skip functionality enable/disable according update need.
     * @param onSkipListener If any extra implementation require when skip pressed.
     * @param onSkipNavigateToHome Default value is true. If you don't want to finish
     *         this activity on skip pass false.
     */
    fun setOnBoardingProgress(
        isVisibleProgress: Boolean = false,
        isBackArrowVisible: Boolean = true,
        progressValue: Int? = 5,
        onBackListener: (() -> Unit)? = null,
        isSkipVisible: Boolean = true,
        onSkipListener: (() -> Unit)? = null,
        onSkipNavigateToHome: Boolean = true,
    ) {
        // When false, the whole bar is hidden and every other argument is ignored.
        if (isVisibleProgress) {
            binding.lytProgressBar.visibility = View.VISIBLE
            if (isBackArrowVisible) {
                binding.viewProgressBar.imgBack.visibility = View.VISIBLE
                binding.viewProgressBar.imgBack.isEnabled = true
                // The width is reset to WRAP_CONTENT, and the requestLayout calls below make the
                // change take effect.
                binding.viewProgressBar.imgBack.layoutParams.width =
                    ViewGroup.LayoutParams.WRAP_CONTENT
                binding.viewProgressBar.imgBack.setOnClickListener {
                    AnalyticsLogger.logButtonTapEvent("Back")
                    // also returns the listener itself, so a non-null listener runs and the elvis
                    // branch is skipped. Default back handling happens only when no listener is
                    // given.
                    onBackListener?.also { onBackListener.invoke() } ?: onBackPressed()
                }
            } else {
                // INVISIBLE rather than GONE keeps the arrow's space, so the rest of the bar does
                // not shift.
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
                    onSkipListener?.invoke()
                    // The skip listener runs first; the activity then finishes unless
                    // onSkipNavigateToHome is false.
                    if (onSkipNavigateToHome) finish()
                }
            } else {
                binding.viewProgressBar.txtSkip.visibility = View.INVISIBLE
                binding.viewProgressBar.txtSkip.isEnabled = false
            }

            if (progressValue != null) {
                binding.viewProgressBar.progressBar.visibility = View.VISIBLE
                // With a single target value, the animator moves from the bar's current progress
                // to progressValue over 300 ms. For example, a bar at 25 given 50 sweeps through
                // the values in between.
                ObjectAnimator.ofInt(
                    binding.viewProgressBar.progressBar,
                    "progress",
                    progressValue,
                )
                    .setDuration(300).start()
            } else {
                binding.viewProgressBar.progressBar.visibility = View.INVISIBLE
            }

            // Each visible call registers this listener again. It pushes the bar below the system
            // bars by their top inset and returns the insets unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(binding.constraintFirmware) { _, insets ->
                val top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
                binding.lytProgressBar.setMargin(marginTop = top)
                return@setOnApplyWindowInsetsListener insets
            }
        } else {
            // GONE removes the bar from layout entirely.
            binding.lytProgressBar.visibility = View.GONE
            binding.viewProgressBar.progressBar.visibility = View.INVISIBLE
        }


    }

}
