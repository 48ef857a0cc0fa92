/*
 * Builds the NavDirections for the four navigation actions leaving the preference list. Instances
 * come only from the companion factory functions, since the constructor is private. Three actions
 * carry no arguments, while the break action packs its isPresetBreak flag into a Bundle.
 */
package com.miravo.ui.home.profile.routinepreferences.preferencelist

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

class PreferenceListFragmentDirections private constructor() {
  private data class ActionToBreakFragment(
    val isPresetBreak: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_breakFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The receiving side reads the flag under this key, and calling with no argument stores
        // false.
        result.putBoolean("isPresetBreak", this.isPresetBreak)
        return result
      }
  }

  companion object {
    fun actionToModeFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_modeFragment)

    fun actionToBreakFragment(isPresetBreak: Boolean = false): NavDirections =
        ActionToBreakFragment(isPresetBreak)

    fun actionToTransitionsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_transitionsFragment)

    fun actionToTmAudioPreferenceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_tmAudioPreferenceFragment)
  }
}
