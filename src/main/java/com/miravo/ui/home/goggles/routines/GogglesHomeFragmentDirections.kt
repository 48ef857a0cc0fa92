/*
 * Builds the navigation directions that lead out of the Goggles home screen. The companion factory
 * wraps a routine card and an origin code in a NavDirections object, and that object builds its
 * argument Bundle each time getArguments is called. The search action carries only an action id
 * and no arguments.
 */
package com.miravo.ui.home.goggles.routines

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import java.io.Serializable

class GogglesHomeFragmentDirections private constructor() {
  private data class ActionToGogglesPreRoutineFragment(
    public val gogglesLibraryCard: GogglesRoutineCard,
    public val navigationFrom: Int = -1,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_gogglesPreRoutineFragment

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // navigationFrom is always written, so the value is -1 when the caller did not pass one.
        result.putInt("navigationFrom", this.navigationFrom)
        // The card is stored under gogglesLibraryCard as a Parcelable when its class implements
        // Parcelable, or else as a Serializable. If it implements neither, the exception comes
        // from getArguments when navigation reads the Bundle, not when the directions object is
        // created.
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
          result.putParcelable("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
          result.putSerializable("gogglesLibraryCard", this.gogglesLibraryCard as Serializable)
        } else {
          throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionToGogglesPreRoutineFragment(gogglesLibraryCard: GogglesRoutineCard,
        navigationFrom: Int = -1): NavDirections = ActionToGogglesPreRoutineFragment(gogglesLibraryCard, navigationFrom)

    public fun actionToSearchFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_searchFragment)
  }
}
