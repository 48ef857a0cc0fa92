/*
 * Builds the navigation action from the OTP verification screen to the onboarding screen. It packs
 * its two arguments into a Bundle under fixed keys that the destination must read by the same
 * names.
 */
package com.miravo.ui.auth.verifyotp

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

class VerifyOTPFragmentDirections private constructor() {
    private data class ActionToOnBoardingFragment(
        val navigationFlow: Int = 0,
        val showBack:Boolean = true
    ) : NavDirections {
        override fun getActionId() = R.id.action_to_onBoardingFragment
        override fun getArguments(): Bundle
            = Bundle().apply {
                putInt("navigationFlow", this@ActionToOnBoardingFragment.navigationFlow)
                putBoolean("showBack", this@ActionToOnBoardingFragment.showBack)
            }
    }

    companion object {
        /**
         * The defaults match the data class, so a bare call puts navigationFlow 0 and showBack
         * true into the Bundle.
         */
        fun actionToOnBoardingFragment(navigationFlow: Int = 0, showBack: Boolean = true): NavDirections =
            ActionToOnBoardingFragment(navigationFlow, showBack)
    }
}
