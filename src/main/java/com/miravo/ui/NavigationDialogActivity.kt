/*
 * Opens the devices-manager graph in an activity whose root is made transparent for its only
 * defined flow. Its intent comes from a single public factory, and onCreate reads the flow and
 * argument bundle back. The caller's navFlow and animateDialog travel inside the bundle for the
 * graph's start destination, while the activity flow is always NAVIGATION_FLOW_DM.
 * setActivityBackground uses the binding set in onCreate, so it works only after onCreate.
 */
package com.miravo.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.miravo.R
import com.miravo.datarepo.consts.AppConstant
import com.miravo.databinding.ActivityFirmwareUpgradeBinding
import com.miravo.ui.base.BaseActivity
import com.miravo.utils.setStatusBarColor

/**
 * This activity hosts the devices manager navigation graph.
 * */
class NavigationDialogActivity : BaseActivity() {

    /**
     * Replaced in onCreate. It becomes 0 if the key is missing and null if there are no extras,
     * and in either case intViewForNavigation leaves the background unchanged.
     */
    private var navigationFlow: Int? = NAVIGATION_FLOW_DM
    private var navigationArgs: Bundle? = bundleOf()
    private lateinit var binding: ActivityFirmwareUpgradeBinding

    companion object {
        private const val ARGS_NEVIGATION_FLOW = "nav_flow"
        private const val ARGS_NEVIGATION_FLOW_ARGS = "nav_flow_args"

        const val NAVIGATION_FLOW_DM = 1


        private fun getInstance(
            activity: Activity,
            navFlow: Int,
            bundle: Bundle? = bundleOf(),
            activityRequestCode: Int = 0,
        ): Intent =
            Intent(activity, NavigationDialogActivity::class.java).apply {
                putExtra(ARGS_NEVIGATION_FLOW, navFlow)
                putExtra(ARGS_NEVIGATION_FLOW_ARGS, bundle)
                putExtra("req_code", activityRequestCode)
            }

        /**
         * For example, navFlow = 2 with animateDialog = true gives nav_flow = 1 and nav_flow_args
         * = {navigationFlow = 2, animateDialog = true}.
         */
        fun getDMManagerNavigationInstance(
            activity: Activity,
            navFlow: Int,
            animateDialog: Boolean,
            activityRequestCode: Int = 0,
        ): Intent =
            getInstance(
                activity = activity,
                navFlow = NAVIGATION_FLOW_DM,
                bundle = bundleOf(
                    "navigationFlow" to navFlow,
                    "animateDialog" to animateDialog
                ),
                activityRequestCode = activityRequestCode
            )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFirmwareUpgradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(AppConstant.StatusBarColor.SURFACE_PRIMARY)
        navigationFlow = intent.extras?.getInt(ARGS_NEVIGATION_FLOW)
        navigationArgs = intent.extras?.getBundle(ARGS_NEVIGATION_FLOW_ARGS)
        val navHost =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHost.navController
        // The same graph is used for every flow value. setGraph below passes navigationArgs to its
        // start destination.
        val nav = navController.navInflater.inflate(getNavGraph())
        nav.setStartDestination(getStartDestination(nav))
        navController.setGraph(nav, navigationArgs)
        intViewForNavigation()
    }

    // This function use to set the navigationGraph according to navigation flow.
    private fun getNavGraph() = R.navigation.devices_manager_nav


    // This function use to set the NavigationHost start destination according to navigation flow.
    private fun getStartDestination(navGraph: NavGraph) = when (navigationFlow) {
        // Both branches return the graph's declared start, so the flow value never changes where
        // navigation begins.
        NAVIGATION_FLOW_DM -> navGraph.startDestination
        else -> navGraph.startDestination
    }

    // This function use to set view for Navigation accordingly
    private fun intViewForNavigation() {
        when (navigationFlow) {
            NAVIGATION_FLOW_DM -> {
                // The root is made transparent only for NAVIGATION_FLOW_DM; any other value keeps
                // the layout's own background.
                binding.root.setBackgroundResource(R.color.transparent)


            }
        }
    }

    /**
     * Replaces the root background, including the transparency set in onCreate.
     */
    fun setActivityBackground(resID: Int) {
        binding.root.setBackgroundResource(resID)
    }
}
