/*
 * Builds the NavDirections the player screen uses to leave. One carries the routine card and
 * origin to the completed screen; the other is a bare action to the blank destination. The private
 * constructor means directions come only from the companion factories.
 */
package com.miravo.ui.home.sleepmask.player

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import java.io.Serializable

class SleepMaskRoutinePlayerFragmentDirections private constructor() {
  private data class ActionToSleepMaskRoutineCompletedFragment(
    val gogglesLibraryCard: GogglesRoutineCard,
    val navigationFrom: Int = -1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_sleepMaskRoutineCompletedFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The card's class decides the choice, with Parcelable tried first; playerModeExpanded is
        // not carried on this action.
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
          result.putParcelable("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
          result.putSerializable("gogglesLibraryCard", this.gogglesLibraryCard as Serializable)
        } else {
          throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("navigationFrom", this.navigationFrom)
        return result
      }
  }

  companion object {
    fun actionToSleepMaskRoutineCompletedFragment(gogglesLibraryCard: GogglesRoutineCard,
        navigationFrom: Int = -1): NavDirections =
        ActionToSleepMaskRoutineCompletedFragment(gogglesLibraryCard, navigationFrom)

    /**
     * Carries no arguments, because the action id alone picks the destination.
     */
    fun actionToBlankFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_blankFragment)
  }
}
