/*
 * Builds the navigation actions that lead away from the saved-routines screen, one to the
 * pre-routine screen carrying a routine card and an origin code, and one to the preference list
 * carrying no arguments. The companion functions are the only way to create them, because the
 * class constructor is private.
 */
package com.miravo.ui.home.theraface.saved

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import java.io.Serializable

class TFSavedFragmentDirections private constructor() {
  /**
   * Holds the arguments for the pre-routine action; navigationFrom falls back to -1 when the
   * caller gives no origin.
   */
  private data class ActionTfSavedFragmentToPreRoutineFragment(
    val tfRoutineCard: TFRoutineCard,
    public val navigationFrom: Int = -1
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_tfSavedFragment_to_preRoutineFragment

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a card type that implements both is stored
        // as a Parcelable under the "tfRoutineCard" key.
        if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
          result.putParcelable("tfRoutineCard", this.tfRoutineCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
          result.putSerializable("tfRoutineCard", this.tfRoutineCard as Serializable)
        } else {
          // Fails when the bundle is built, not when the directions object is created.
          throw UnsupportedOperationException(TFRoutineCard::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The origin code is always written, so the receiving screen gets -1 rather than a missing
        // key when none was given.
        result.putInt("navigationFrom", this.navigationFrom)
        return result
      }
  }

  companion object {
    public fun actionTfSavedFragmentToPreRoutineFragment(tfRoutineCard: TFRoutineCard,
        navigationFrom: Int = -1): NavDirections =
        ActionTfSavedFragmentToPreRoutineFragment(tfRoutineCard, navigationFrom)

    /**
     * Carries only the action id, with an empty argument set.
     */
    public fun actionTfSavedFragmentToPreferenceListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tfSavedFragment_to_preferenceListFragment)
  }
}
