/*
 * Supplies the navigation action from the intro to the Strava authorization screen as
 * argument-free NavDirections, created only through the companion factory.
 */
package com.miravo.ui.home.theragunwave.personalization.strava

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

class StravaIntroFragmentDirections private constructor() {
  companion object {
    fun actionPersonalizationIntroToStravaFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_personalizationIntro_to_stravaFragment)
  }
}
