/*
 * Supplies the argument-free navigation action that leads from the cycle preferences screen to the
 * cycle details screen.
 */
package com.miravo.ui.home.recoveryair.preferences.cycle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

class RARPCycleFragmentDirections private constructor() {
  companion object {
    fun actionToRACycleDetailsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_rACycleDetailsFragment)
  }
}
