/*
 * Provides the two navigation actions from this screen, to the cycle and details destinations, as
 * ActionOnlyNavDirections that carry only an action id and no arguments.
 */
package com.miravo.ui.home.recoveryair.preferences.routine

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

class RARPFragmentDirections private constructor() {
    companion object {
        fun actionToRARPCycleFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_rARPCycleFragment)

        fun actionToRARPDetailsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_rARPDetailsFragment)
    }
}
