/*
 * Builds navigation requests for the For You screen. Each companion factory returns a
 * NavDirections. Two of them carry only an action id; the third packs a LibraryCard and an int
 * into the argument Bundle. The private constructor leaves the companion as the only entry point.
 */
package com.miravo.ui.home.theragunwave.foryou

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import java.io.Serializable

class ForYouFragmentDirections private constructor() {
  /**
   * Being a data class, two requests for equal cards and origins compare equal.
   */
  private data class ActionToPreRoutineFragment(
    val libraryCard: LibraryCard,
    val preRoutineFrom: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_preRoutineFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The default of 0 is written when the caller gives no origin.
        result.putInt("preRoutineFrom", this.preRoutineFrom)
        // Parcelable is checked before Serializable. If LibraryCard is neither, the exception is
        // raised when arguments are read during navigation, not when the request is built.
        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          result.putParcelable("libraryCard", this.libraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          result.putSerializable("libraryCard", this.libraryCard as Serializable)
        } else {
          throw UnsupportedOperationException(LibraryCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionForYouFragmentToPersonalizationSyncFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_forYouFragment_to_personalizationSyncFragment)

    fun actionToPreRoutineFragment(libraryCard: LibraryCard, preRoutineFrom: Int = 0):
        NavDirections = ActionToPreRoutineFragment(libraryCard, preRoutineFrom)

    fun actionToGetStartedIntroFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_getStartedIntroFragment)
  }
}
