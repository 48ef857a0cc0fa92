/*
 * Hosts the firmware upgrade flow as a navigation graph whose first screen depends on the device
 * model. The launcher builds the intent with getInstance, passing a FirmwareVersionCheckResponse.
 * onCreate reads it back and hands it to the graph's start destination as arguments. Hosted
 * screens can call setOnBoardingProgress to drive the shared progress header. The result defaults
 * to failure, and the BLE device is disconnected when the activity is destroyed.
 */
package com.miravo.ui

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.ixreno.TheraWaveBleManager
import com.miravo.R
import com.miravo.datarepo.consts.AppConstant
import com.miravo.databinding.ActivityFirmwareUpgradeBinding
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.ui.base.BaseActivity
import com.miravo.utils.applyWindowInsets
import com.miravo.utils.setMargin
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.toPx

class FirmwareUpgradeActivity : BaseActivity() {

    companion object {
        private const val ARGS_FIRMWARE_DETAIL = "firmware_details"

        const val RESULT_CODE_FIRMWARE_SUCCESS: Int = 1
        const val RESULT_CODE_FIRMWARE_FAILED: Int = 2

        /**
         * Stores the details under the same key that onCreate reads, so a caller that skips this
         * builder gets an activity that finishes immediately.
         */
        fun getInstance(activity: Activity, firmwareDetail: FirmwareVersionCheckResponse) =
            Intent(activity, FirmwareUpgradeActivity::class.java).apply {
                putExtra(ARGS_FIRMWARE_DETAIL, firmwareDetail)
            }
    }

    private lateinit var binding: ActivityFirmwareUpgradeBinding
    /**
     * navController and navGraph are assigned only when firmware details arrive, so reading them
     * after the finish path would throw UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController
    private lateinit var navGraph: NavGraph

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(AppConstant.StatusBarColor.SURFACE_PRIMARY)
        binding =
            ActivityFirmwareUpgradeBinding.inflate(
                layoutInflater
            )
        setContentView(binding.root)
        // The caller sees failure unless a later setResult call replaces this code before the
        // activity finishes, including on back press or an early finish.
        setResult(RESULT_CODE_FIRMWARE_FAILED)
        val firmwareDetails: FirmwareVersionCheckResponse? = intent.extras?.getParcelable(
            ARGS_FIRMWARE_DETAIL
        )
        // Without details there is nothing to upgrade, so the activity finishes; finish does not
        // return early, so the insets call below still runs.
        if (null != firmwareDetails) {
            val bundle = Bundle().apply {
                putParcelable(ARGS_FIRMWARE_DETAIL, firmwareDetails)
            }
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            navController = navHostFragment.navController
            // The graph is inflated here rather than taken from the layout so that its start
            // destination can be changed before it is attached.
            navGraph = navController.navInflater.inflate(R.navigation.firmware_upgrade_nav)
            // The first screen of the upgrade flow depends on the device model
            val initialFragment = when (firmwareDetails.device.details.deviceModelId) {
                "jetboot" -> {
                    R.id.firmwareUpdateTurnOn
                }

                "ra-prime" -> {
                    R.id.ra3PrepareUpdatingFragment
                }

                "ra-pro" -> {
                    R.id.ra3PrepareUpdatingFragment
                }

                "SmartGoggles" -> {
                    R.id.prepareUpdatingFragment
                }

                "SmartGoggles(2nd Gen)" -> {
                    R.id.prepareUpdatingFragment
                }

                "Theragun SENSE" -> {
                    R.id.prepareUpdatingFragment
                }

                "Theragun PRO Plus" -> {
                    R.id.prepareUpdatingFragment
                }

                "Theragun Prime Plus 6" -> {
                    R.id.prepareUpdatingFragment
                }

                "Theraface" -> {
                    R.id.prepareUpdatingFragment
                }
                else -> {
                    R.id.firmwareDetailFragment
                }
            }
            // The start destination must be set before setGraph, because setGraph navigates to it
            // at once with the bundle as its arguments. Matching is exact and case-sensitive:
            // "ra-pro" opens ra3PrepareUpdatingFragment, while "RA-Pro" or any unknown string
            // falls to firmwareDetailFragment.
            navGraph.setStartDestination(initialFragment)
            navController.setGraph(navGraph, bundle)
        } else {
            finish()
        }
        binding.constraintFirmware.applyWindowInsets()
    }

    /**
     * Configures the shared progress header for the current screen. When isVisibleProgress is
     * false, the header is hidden and every other argument is ignored.
     */
    fun setOnBoardingProgress(
        isVisibleProgress: Boolean = false,
        isBackArrowVisible: Boolean = true,
        isOnlyBack: Boolean = false,
        progressValue: Int = 5,
        isSkipVisible: Boolean = false,
        firmwareDetails: FirmwareVersionCheckResponse? = null,
        onBackListener: (() -> Unit)?,
        onSkipListener: (() -> Unit)?
    ) {
        if (isVisibleProgress) {
            binding.lytProgressBar.visibility = View.VISIBLE
            if (isBackArrowVisible) {
                binding.viewProgressBar.imgBack.visibility = View.VISIBLE
                binding.viewProgressBar.imgBack.isEnabled = true
                binding.viewProgressBar.imgBack.setOnClickListener {
                    // A null back listener falls back to the activity's default back handling.
                    if (onBackListener != null) {
                        onBackListener.invoke()
                    } else {
                        onBackPressed()
                    }
                }
            } else {
                binding.viewProgressBar.imgBack.visibility = View.INVISIBLE
                binding.viewProgressBar.imgBack.isEnabled = false
            }

            // isOnlyBack hides just the bar; the back arrow still follows isBackArrowVisible.
            if (isOnlyBack) {
                binding.viewProgressBar.progressBar.visibility = View.GONE
            } else {
                binding.viewProgressBar.progressBar.visibility = View.VISIBLE
            }

            if (isSkipVisible) {
                binding.viewProgressBar.txtSkip.visibility = View.VISIBLE
                binding.viewProgressBar.txtSkip.setOnClickListener {
                    onSkipListener?.invoke()
                }
                binding.viewProgressBar.txtSkip.text = getString(R.string.on_board_skip)
                // The padding values 16, 16, 24 and 16 are passed through toPx and truncated to
                // Int; the wider right padding sets the skip label further from the edge.
                binding.viewProgressBar.txtSkip.setPadding(
                    16.toPx().toInt(), 16.toPx().toInt(), 24.toPx().toInt(), 16.toPx().toInt()
                )
            } else {
                // INVISIBLE keeps the label's space in the layout, so the header does not shift
                // between screens that do and do not offer skip.
                binding.viewProgressBar.txtSkip.visibility = View.INVISIBLE
                binding.viewProgressBar.txtSkip.isClickable = false
            }

            // With one target value, ObjectAnimator starts from the bar's current progress.
            // Successive calls therefore animate smoothly, for example from 5 to 40 over 300 ms.
            val animation: ObjectAnimator =
                ObjectAnimator.ofInt(
                    binding.viewProgressBar.progressBar,
                    "progress",
                    progressValue
                )
            animation.duration = 300
            animation.start()

            // On each insets dispatch, the header's top margin is set to the system bar inset so
            // it sits below the status bar. The insets are returned unconsumed, so they still
            // propagate.
            ViewCompat.setOnApplyWindowInsetsListener(binding.constraintFirmware) { _, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.lytProgressBar.setMargin(marginTop = insets.top)
                windowInsets
            }
        } else {
            // GONE frees the header's space entirely, unlike the INVISIBLE states above.
            binding.lytProgressBar.visibility = View.GONE
        }
    }

    /**
     * This runs on every destruction of this activity, including those caused by configuration
     * changes, since nothing here checks isChangingConfigurations.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Disconnect the device when leaving the upgrade flow
        TheraWaveBleManager.getInstance().disconnectDevice()
    }
}
