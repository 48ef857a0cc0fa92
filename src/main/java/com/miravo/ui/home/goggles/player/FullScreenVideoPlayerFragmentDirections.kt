/*
 * Builds navigation directions for the move to the goggles video-completed screen. The companion
 * factory wraps a GogglesRoutineCard and a navigationFrom code in a private NavDirections. Its
 * action id names the destination, and its bundle carries both values under their argument names.
 * navigationFrom defaults to -1 when the caller leaves it out.
 */
package com.miravo.ui.home.goggles.player

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import java.io.Serializable

class FullScreenVideoPlayerFragmentDirections private constructor() {
  private data class ActionToGogglesVideoCompletedFragment(
    public val gogglesLibraryCard: GogglesRoutineCard,
    public val navigationFrom: Int = -1
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_gogglesVideoCompletedFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The card is stored as Parcelable if its class implements that interface, otherwise as
        // Serializable. If it implements neither, building the bundle throws
        // UnsupportedOperationException.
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

  public companion object {
    public fun actionToGogglesVideoCompletedFragment(gogglesLibraryCard: GogglesRoutineCard,
        navigationFrom: Int = -1): NavDirections = ActionToGogglesVideoCompletedFragment(gogglesLibraryCard, navigationFrom)
  }
}
