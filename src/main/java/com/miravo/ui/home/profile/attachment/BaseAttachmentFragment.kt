/*
 * Holds which navigation flow opened an attachment screen and forwards onboarding header settings
 * to the host activity. The settings go to the activity only when it is a MainActivity or a
 * NavigationActivity, and nothing happens otherwise.
 */
package com.miravo.ui.home.profile.attachment

import com.miravo.ui.MainActivity
import com.miravo.ui.NavigationActivity
import com.miravo.ui.onboarding.BaseOnboardingFragment

open class BaseAttachmentFragment : BaseOnboardingFragment() {
    companion object {
        /**
         * These values are the ones meant for navigationFlow.
         */
        const val NAVIGATION_FLOW_PROFILE: Int = 0
        const val NAVIGATION_FLOW_DEVICE_MANAGEMENT: Int = 1
        const val NAVIGATION_FLOW_FTUF: Int = 2
    }

    /**
     * The default of 0 matches NAVIGATION_FLOW_PROFILE, so a fragment never given a flow reads as
     * the profile flow.
     */
    var navigationFlow: Int = 0

    /**
     * By default the back arrow and Skip are shown, the progress value is 5, and Skip goes home.
     */
    fun setOnBoardingProgress(
        isVisibleProgress: Boolean = false,
        isBackArrowVisible: Boolean = true,
        progressValue: Int? = 5,
        setOnBackListener: (() -> Unit)? = null,
        isSkipVisible: Boolean = true,
        setOnSkipListener: (() -> Unit)? = null,
        onSkipNavigateToHome: Boolean = true
    ) {
        val mainActivity = activity
        // When the fragment is detached, activity is null, so neither branch matches and the call
        // is silently ignored.
        if (mainActivity is MainActivity) {
            (activity as? MainActivity)?.setOnBoardingProgress(
                isVisibleProgress,
                isBackArrowVisible,
                progressValue,
                setOnBackListener,
                isSkipVisible,
                setOnSkipListener,
                onSkipNavigateToHome
            )
        } else if (mainActivity is NavigationActivity) {
            (activity as? NavigationActivity)?.setOnBoardingProgress(
                isVisibleProgress,
                isBackArrowVisible,
                progressValue,
                setOnBackListener,
                isSkipVisible,
                setOnSkipListener,
                onSkipNavigateToHome
            )
        }
    }

    /**
     * The value is stored as given, with no check against the flow constants.
     */
    fun setArgsValues(flow: Int) {
        this.navigationFlow = flow
    }
}
