/*
 * Builds the single navigation action from this screen: an ActionOnlyNavDirections to
 * R.id.action_to_hrDataPermission, carrying no argument bundle.
 */
package com.miravo.ui.home.theragunwave.routineplayer.routinecomplete

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.miravo.R

class TheraWaveRoutineCompletedFragmentDirections private constructor() {
    companion object {
        fun actionToHrDataPermission(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_hrDataPermission)
    }
}
