/*
 * Builds the navigation directions that lead from the saved screen to three destinations. Two of
 * them carry an object and an int, which getArguments packs into a Bundle under fixed string keys.
 * The third carries only its action ID. At runtime each argument object is stored as Parcelable if
 * its class implements that, else as Serializable. A class that implements neither throws when the
 * arguments are read. Instances can only be made through the companion factories, because the
 * outer constructor is private.
 */
package com.miravo.ui.home.theragunwave.saved

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

class SavedFragmentDirections private constructor() {
  /**
   * As a data class, two directions with equal card and source compare equal.
   */
  private data class ActionSavedFragmentToPreRoutineFragment(
    val libraryCard: LibraryCard,
    val preRoutineFrom: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_savedFragment_to_preRoutineFragment

    @SuppressWarnings("CheckResult")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The keys "preRoutineFrom" and "libraryCard" must match the argument names the
        // destination reads.
        result.putInt("preRoutineFrom", this.preRoutineFrom)
        // The Parcelable check comes first, so a class that implements both interfaces is stored
        // as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          result.putParcelable("libraryCard", this.libraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          result.putSerializable("libraryCard", this.libraryCard as Serializable)
        } else {
          // This throws when getArguments runs during navigation, not when the direction object is
          // created.
          throw UnsupportedOperationException(LibraryCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The default navigationFrom is 1 here, while preRoutineFrom above defaults to 0.
   */
  private data class ActionSavedFragmentToEditPresetRoutineFragment(
    val selectedDevice: DeviceDetails,
    val navigationFrom: Int = 1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_savedFragment_to_editPresetRoutineFragment

    @SuppressWarnings("CheckResult")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The destination reads the keys "navigationFrom" and "selectedDevice".
        result.putInt("navigationFrom", this.navigationFrom)
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionSavedFragmentToPreRoutineFragment(libraryCard: LibraryCard, preRoutineFrom: Int = 0):
        NavDirections = ActionSavedFragmentToPreRoutineFragment(libraryCard, preRoutineFrom)

    /**
     * No arguments are passed, so only the action ID reaches the navigation controller.
     */
    fun actionSavedFragmentToPreferenceListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_savedFragment_to_preferenceListFragment)

    fun actionSavedFragmentToEditPresetRoutineFragment(selectedDevice: DeviceDetails,
        navigationFrom: Int = 1): NavDirections =
        ActionSavedFragmentToEditPresetRoutineFragment(selectedDevice, navigationFrom)
  }
}
