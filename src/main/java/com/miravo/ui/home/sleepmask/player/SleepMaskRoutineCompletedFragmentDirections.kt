/*
 * Exposes a single argument-free NavDirections for the action_to_blankFragment id, and the private
 * constructor leaves only the companion function usable.
 */
package com.miravo.ui.home.sleepmask.player

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

class SleepMaskRoutineCompletedFragmentDirections private constructor() {
  companion object {
    fun actionToBlankFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_blankFragment)
  }
}
