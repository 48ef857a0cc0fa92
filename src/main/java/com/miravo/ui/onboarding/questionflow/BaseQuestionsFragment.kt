/*
 * Base for the onboarding question screens, built on the add-device fragment so it can reuse its
 * navigation, device saving and progress helpers. The integer navigationFlow drives everything
 * here: it decides whether the skip label is live, which flow name goes into analytics, and
 * whether saving an "other" device leads to the home path or closes the activity. Every resume
 * hides the bottom navigation. Back presses are routed to a lambda supplied by the subclass. The
 * device-selection listener branches by device kind; non-BLE and other devices are saved before
 * anything else happens.
 */
package com.miravo.ui.onboarding.questionflow

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.onboarding.adddevice.BaseAddDeviceFragment
import com.miravo.widget.CustomSnackBar

open class BaseQuestionsFragment : BaseAddDeviceFragment() {


    /**
     * Calls the inherited two-flag overload with both flags false; skipViewSetup calls it only in
     * the onboarding flow.
     */
    fun setOnBoardingProgress() {
        setOnBoardingProgress(false, false)
    }


    /**
     * onResume runs each time the fragment comes back to the foreground, so the bottom navigation
     * is hidden again after returning from any other screen.
     */
    override fun onResume() {
        super.onResume()
        isShowBottomNavigation(false)
    }


    /**
     * Only the onboarding flow enables and shows the skip label and updates progress. Other flows
     * disable it and clear its text but leave its visibility as the layout set it.
     */
    fun skipViewSetup(navigationFlow: Int, txtSkip: AppCompatTextView) {
        if (navigationFlow == NAVIGATION_FLOW_ONBOARDING) {
            txtSkip.isEnabled = true
            txtSkip.visibility = View.VISIBLE
            setOnBoardingProgress()
        } else {
            txtSkip.isEnabled = false
            txtSkip.text = ""
        }
    }

    /**
     * Logs an analytics event for selecting or unselecting an item
     */
    fun setSelectedAnalyticsEvent(
        isSelected: Boolean,
        idType: String,
        keyType: String,
        navigationFlow: Int
    ) {
        // For example, isSelected true with idType "X" gives "Select X", and false gives "Unselect
        // X".
        val selectAction: String = if (isSelected) {
            "Select $idType"
        } else {
            "Unselect $idType"
        }
        AnalyticsLogger.logEvent(
            "button_tap", bundleOf(
                "Action" to selectAction,
                "UserFlow" to getUserFlow(navigationFlow),
                "Type" to keyType
            )
        )
    }

    /**
     * Method for get user flow name as per navigation
     */
    private fun getUserFlow(navigationFlow: Int): String {
        // Values with no matching case fall back to "Profile". For example, 3 gives "Edit Profile
        // Gender" and 7 gives "Profile", the same result as NAVIGATION_FLOW_PROFILE.
        return when (navigationFlow) {
            NAVIGATION_FLOW_ONBOARDING -> "Onboarding"
            NAVIGATION_FLOW_PROFILE -> "Profile"
            NAVIGATION_FLOW_GET_START -> "Create My Routine"
            NAVIGATION_FLOW_EDIT_PROFILE -> "Edit Profile Gender"
            else ->
                "Profile"
        }
    }

    /**
     * The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed. It
     * is created enabled, so it takes over back handling. If the lambda is null, a back press runs
     * nothing at all.
     */
    fun onBackPressPerform(onBackPressed: (() -> Unit)?) {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed?.invoke()
                }
            }
        )
    }

    fun setDeviceSelectedListener(screenName: String) {
        setDeviceListener(object : onDeviceSelected {
            // BLE devices go straight into the add-device flow without being saved first.
            override fun onBleDeviceSelected(selectedDevice: SupportedDevice) {
                navigateToAddDeviceFlow(selectedDevice)
            }

            // The device is saved first, and navigation happens only on success. On failure, the
            // error value passed to the lambda is shown as a snackbar.
            override fun onNonBleDeviceSelected(selectedDevice: SupportedDevice) {
                saveDevice(
                    selectedDevice,
                    {
                        navigateToAddDeviceFlow(selectedDevice)
                    },
                    {
                        CustomSnackBar.showSnackBar(
                            it,
                            true,
                            requireActivity()
                        ).show(requireActivity())
                    }
                )

            }

            override fun onOtherDeviceSelected(selectedDevice: SupportedDevice) {
                saveDevice(
                    selectedDevice,
                    {
                        // navigationFlow here is the inherited property, not a parameter of this
                        // method.
                        setDMflowActivityResult()
                        if (navigationFlow == NAVIGATION_FLOW_ONBOARDING) {
                            onSkipShowPushScreenIfRequired(
                                screenName = screenName,
                                onSkip = {
                                    navigateToHome()
                                }
                            )
                        } else {
                            // Outside onboarding, a saved other device closes the host activity
                            // instead of navigating.
                            requireActivity().finish()
                        }

                    },
                    {
                        CustomSnackBar.showSnackBar(
                            it,
                            true,
                            requireActivity()
                        ).show(requireActivity())
                    }
                )
            }

            // Unsupported devices are ignored.
            override fun onNotSupportedDeviceSelected(selectedDevice: SupportedDevice) {
            }
        })
    }

    /**
     * The four flow values are the cases getUserFlow maps; the step counts are not read in this
     * class.
     */
    companion object {
        const val NAVIGATION_FLOW_ONBOARDING: Int = 0
        const val NAVIGATION_FLOW_PROFILE: Int = 1
        const val NAVIGATION_FLOW_GET_START: Int = 2
        const val NAVIGATION_FLOW_EDIT_PROFILE: Int = 3
        const val TOTAL_STEP = 3
        const val TOTAL_STEP_WITH_GENDER = 4
        const val SKINCARE_TOTAL_STEP = 4
        const val SKINCARE_TOTAL_STEP_WITH_GENDER = 5
    }
}
