/*
 * Builds the navigation action from the search screen to the pre-routine screen. The companion
 * factory wraps a LibraryCard and an Int in a private NavDirections, which fills its argument
 * Bundle only when navigation asks for it. Callers can reach the action only through that factory.
 */
package com.miravo.ui.home.theragunwave.search

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import java.io.Serializable

class SearchFragmentDirections private constructor() {
  private data class ActionSearchFragmentToPreRoutineFragment(
    val libraryCard: LibraryCard,
    val preRoutineFrom: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_searchFragment_to_preRoutineFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("preRoutineFrom", this.preRoutineFrom)
      // Parcelable is checked before Serializable, so a card implementing both is stored as
      // Parcelable. The test is on the declared class, so every card takes the same branch.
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
    fun actionSearchFragmentToPreRoutineFragment(libraryCard: LibraryCard, preRoutineFrom: Int = 0):
        NavDirections = ActionSearchFragmentToPreRoutineFragment(libraryCard, preRoutineFrom)
  }
}
