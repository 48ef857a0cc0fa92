/*
 * Provides the single navigation action from the routine-completed screen,
 * R.id.action_tfSkinCareFragment, with navigationFrom packed into its argument Bundle. Code
 * reaches it only through the companion factory, because the constructor is private.
 */
package com.miravo.ui.home.theraface.player.routinecomplete

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

class TherafaceRoutineCompletedFragmentDirections private constructor() {
  private data class ActionTfSkinCareFragment(
    val navigationFrom: Int = -1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_tfSkinCareFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Always put, including the default -1, so the destination always finds the key.
        result.putInt("navigationFrom", this.navigationFrom)
        return result
      }
  }

  companion object {
    fun actionTfSkinCareFragment(navigationFrom: Int = -1): NavDirections =
        ActionTfSkinCareFragment(navigationFrom)
  }
}
