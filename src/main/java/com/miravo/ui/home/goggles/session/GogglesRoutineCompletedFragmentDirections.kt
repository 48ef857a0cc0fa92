/*
 * Supplies one navigation action toward the HR data permission screen with no arguments; the
 * private constructor leaves only the companion factory usable.
 */
package com.miravo.ui.home.goggles.session

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

class GogglesRoutineCompletedFragmentDirections private constructor() {
    companion object {
        fun actionToHrDataPermission(): NavDirections =
                ActionOnlyNavDirections(R.id.action_to_hrDataPermission)
    }
}
