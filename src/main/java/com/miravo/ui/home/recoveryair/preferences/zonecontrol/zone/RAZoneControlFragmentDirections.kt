/*
 * Holds the navigation action from the zone control screen to the zone details screen, as
 * action-only directions that carry no arguments.
 */
package com.miravo.ui.home.recoveryair.preferences.zonecontrol.zone

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

class RAZoneControlFragmentDirections private constructor() {
  companion object {
    fun actionToRAZoneDetailsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_rAZoneDetailsFragment)
  }
}
