/*
 * Builds the NavDirections for the two navigation actions declared here. Each action is a private
 * data class that supplies an action id from R.id and an arguments Bundle. Callers reach these
 * classes only through the companion factory functions, whose parameter defaults match the data
 * class defaults.
 */
package com.miravo.ui.home.recoveryair.routineplayer

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

/**
 * The private constructor leaves the companion object as the only way to use this class from
 * outside.
 */
class RA3RoutinePlayerFragmentDirections private constructor() {
    private data class ActionProfileFragmentToRaPrivacyPolicyFragment(
        val isFromProfile: Boolean = false,
        val screenType: String = "privacy-policy",
        val webUrl: String = ""
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_profileFragment_to_raPrivacyPolicyFragment

        /**
         * Writes all three fields on every call, defaults included, so each key is always present
         * in the returned Bundle.
         */
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putBoolean("isFromProfile", this.isFromProfile)
                result.putString("screenType", this.screenType)
                result.putString("webUrl", this.webUrl)
                return result
            }
    }

    /**
     * Writes navigationFlow under navigation_flow, the same key that
     * RARoutineCompletedFragmentArgs.fromBundle reads. A value passed to this action therefore
     * reaches that screen's arguments.
     */
    private data class ActionRARoutineCompletedFragment(
        val navigationFlow: String = "NAVIGATION_FLOW_NORMAL"
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_rARoutineCompletedFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("navigation_flow", this.navigationFlow)
                return result
            }
    }

    companion object {
        fun actionProfileFragmentToRaPrivacyPolicyFragment(
            isFromProfile: Boolean = false,
            screenType: String = "privacy-policy",
            webUrl: String = ""
        ): NavDirections =
                ActionProfileFragmentToRaPrivacyPolicyFragment(isFromProfile, screenType, webUrl)

        fun actionRARoutineCompletedFragment(
            navigationFlow: String = "NAVIGATION_FLOW_NORMAL"
        ): NavDirections = ActionRARoutineCompletedFragment(navigationFlow)
    }
}
