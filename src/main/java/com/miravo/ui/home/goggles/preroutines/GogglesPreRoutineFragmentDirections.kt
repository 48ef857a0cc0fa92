/*
 * Builds the navigation action that opens the goggles routine player, packing a routine card and
 * an origin code into the Bundle the destination receives. The private action class can only be
 * created through the companion factory, and getArguments decides at runtime whether the card is
 * stored as Parcelable or Serializable.
 */
package com.miravo.ui.home.goggles.preroutines

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import java.io.Serializable

class GogglesPreRoutineFragmentDirections private constructor() {
  private data class ActionToGogglesRoutinePlayerFragment(
    public val gogglesLibraryCard: GogglesRoutineCard,
    public val navigationFrom: Int = -1
  ) : NavDirections {
    override public fun getActionId(): Int = R.id.action_to_gogglesRoutinePlayerFragment

    override public fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a card type implementing both interfaces is stored with
        // putParcelable, and the destination must read it back under the same key with the
        // matching getter.
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
          result.putParcelable("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
          result.putSerializable("gogglesLibraryCard",
              this.gogglesLibraryCard as Serializable)
        } else {
          throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The origin code is always written, with -1 when the caller passes none, so the key is
        // present in every Bundle.
        result.putInt("navigationFrom", this.navigationFrom)
        return result
      }
  }

  public companion object {
    public fun actionToGogglesRoutinePlayerFragment(gogglesLibraryCard: GogglesRoutineCard,
        navigationFrom: Int = -1): NavDirections =
        ActionToGogglesRoutinePlayerFragment(gogglesLibraryCard, navigationFrom)
  }
}
