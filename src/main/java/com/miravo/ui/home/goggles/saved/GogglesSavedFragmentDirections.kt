/*
 * Builds the navigation action from the saved screen to the goggles pre-routine destination,
 * packing the card and navigationFrom into a Bundle. The action class is private, so callers get
 * it only through the companion factory.
 */
package com.miravo.ui.home.goggles.saved

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard

class GogglesSavedFragmentDirections private constructor() {
  private data class ActionSavedFragmentToPreRoutineFragment(
    val gogglesLibraryCard: GogglesRoutineCard,
    val navigationFrom: Int = -1,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_gogglesPreRoutineFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // These keys must match the argument names the destination reads. navigationFrom is -1
        // when the caller leaves it out.
        result.putInt("navigationFrom", this.navigationFrom)
        // putParcelable requires GogglesRoutineCard to be Parcelable.
        result.putParcelable("gogglesLibraryCard", this.gogglesLibraryCard)
        return result
      }
  }

  companion object {
    fun actionSavedFragmentToPreRoutineFragment(gogglesLibraryCard: GogglesRoutineCard,
        navigationFrom: Int = -1): NavDirections = ActionSavedFragmentToPreRoutineFragment(gogglesLibraryCard, navigationFrom)
  }
}
