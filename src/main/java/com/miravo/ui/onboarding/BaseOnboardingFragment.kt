/*
 * Base class for onboarding screens that route a skip through the push-permission dialog. It
 * passes the caller's options, flow 0 and the parent fragment manager to
 * EnablePushPermissionFragment.showPushPermissionDialog, and runs onSkip only from that dialog's
 * completion callback.
 */
package com.miravo.ui.onboarding

import android.os.Bundle
import androidx.core.os.bundleOf
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.onboarding.enablepush.EnablePushPermissionFragment

open class BaseOnboardingFragment : BaseFragment() {
    fun onSkipShowPushScreenIfRequired(
        isShowBackArrow: Boolean = true,
        screenName: String,
        isShowForcePermissionDialog: Boolean = false,
        bundle: Bundle = bundleOf(),
        onSkip: () -> Unit
    ) {
        EnablePushPermissionFragment.showPushPermissionDialog(
            navigationFlow = 0,
            parentFragmentManager,
            isBackArrowVisible = isShowBackArrow,
            onComplete = {
                onSkip()
            },
            screenName = screenName,
            bundle = bundle,
            isShowForcePermissionDialog = isShowForcePermissionDialog
        )
    }
}
