/*
 * Builds the navigation actions that lead away from the personalization sync screen. Each factory
 * wraps a single action id in ActionOnlyNavDirections, which carries no arguments. The private
 * constructor leaves the companion functions as the only way in.
 */
package com.miravo.ui.home.theragunwave.personalization.sync

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

class PersonalizationSyncFragmentDirections private constructor() {
    companion object {
        fun actionPersonalizationSyncFragmentToPersonalizationIntro(): NavDirections =
            ActionOnlyNavDirections(R.id.action_personalizationSyncFragment_to_personalizationIntro)

        fun actionPersonalizationSyncFragmentToGoogleFitIntro(): NavDirections =
            ActionOnlyNavDirections(R.id.action_personalizationSyncFragment_to_GoogleFitIntro)

        fun actionPersonalizationSyncFragmentToForYouLoadingFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_personalizationSyncFragment_to_forYouLoadingFragment)
    }
}
