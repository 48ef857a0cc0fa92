/*
 * Builds the navigation requests for three moves away from the edit-presets screen: to the preset
 * reorder screen and to two preset sync screens. Callers get a request from one of the companion
 * functions, which return private data classes behind the NavDirections interface. The navigation
 * component then reads getActionId to pick the route and getArguments to fill the destination's
 * argument Bundle. The Bundle keys and value types written here must match what each destination
 * reads, so changing either needs the same change on the receiving side.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.editpresets

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.LibraryCardList
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

/**
 * The private constructor means no instance is ever made; only the companion functions are used.
 */
class EditPresetsRoutineFragmentDirections private constructor() {
  /**
   * Being a data class, two requests with equal arguments compare equal and share a hashCode.
   */
  private data class ActionEditPresetRoutineFragmentToReorderPresetsFragment(
    public val libraryCardList: LibraryCardList,
    public val navigationFrom: Int = 1,
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_editPresetRoutineFragment_to_reorderPresetsFragment

    @SuppressWarnings("CheckResult")
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // navigationFrom is 1 unless the caller passes another value.
        result.putInt("navigationFrom", this.navigationFrom)
        // The test looks at the declared LibraryCardList class, not at the object, so the same
        // branch is taken on every call, and the cast that follows always matches that branch.
        if (Parcelable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
          result.putParcelable("libraryCardList", this.libraryCardList as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
          result.putSerializable("libraryCardList", this.libraryCardList as Serializable)
        } else {
          // This is thrown when getArguments runs at navigation time, not when the request object
          // is built.
          throw UnsupportedOperationException(LibraryCardList::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Carries the device, the card list, the source marker and a language string to the ProSense
   * sync screen.
   */
  private data class ActionToSyncProSensePresetFragment(
    public val selectedDevice: DeviceDetails,
    public val libraryCardList: LibraryCardList,
    public val navigationFrom: Int = 1,
    public val selectedLanguage: String = "",
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_syncProSensePresetFragment

    @SuppressWarnings("CheckResult")
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // DeviceDetails goes through the same Parcelable, then Serializable, then throw order as
        // the card list.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("navigationFrom", this.navigationFrom)
        // selectedLanguage is an empty string unless the caller gives one, and it is stored as
        // given.
        result.putString("selectedLanguage", this.selectedLanguage)
        if (Parcelable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
          result.putParcelable("libraryCardList", this.libraryCardList as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
          result.putSerializable("libraryCardList", this.libraryCardList as Serializable)
        } else {
          throw UnsupportedOperationException(LibraryCardList::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Uses the same arguments and keys as ActionToSyncProSensePresetFragment; only the action id
   * differs, so the same data can open either sync screen.
   */
  private data class ActionToSyncPresetFragment(
    public val selectedDevice: DeviceDetails,
    public val libraryCardList: LibraryCardList,
    public val navigationFrom: Int = 1,
    public val selectedLanguage: String = "",
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_syncPresetFragment

    @SuppressWarnings("CheckResult")

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("navigationFrom", this.navigationFrom)
        result.putString("selectedLanguage", this.selectedLanguage)
        if (Parcelable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
          result.putParcelable("libraryCardList", this.libraryCardList as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
          result.putSerializable("libraryCardList", this.libraryCardList as Serializable)
        } else {
          throw UnsupportedOperationException(LibraryCardList::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * Returns the request behind the NavDirections interface, so callers can only navigate with
     * it, not read its fields.
     */
    public fun actionEditPresetRoutineFragmentToReorderPresetsFragment(
      libraryCardList: LibraryCardList,
      navigationFrom: Int = 1,
    ): NavDirections = ActionEditPresetRoutineFragmentToReorderPresetsFragment(libraryCardList,
        navigationFrom)

    /**
     * Both sync factories have the same signature, so passing the arguments to the wrong one still
     * compiles but opens the other screen.
     */
    public fun actionToSyncProSensePresetFragment(
      selectedDevice: DeviceDetails,
      libraryCardList: LibraryCardList,
      navigationFrom: Int = 1,
      selectedLanguage: String = "",
    ): NavDirections = ActionToSyncProSensePresetFragment(selectedDevice, libraryCardList,
        navigationFrom, selectedLanguage)

    public fun actionToSyncPresetFragment(
      selectedDevice: DeviceDetails,
      libraryCardList: LibraryCardList,
      navigationFrom: Int = 1,
      selectedLanguage: String = "",
    ): NavDirections = ActionToSyncPresetFragment(selectedDevice, libraryCardList, navigationFrom,
        selectedLanguage)
  }
}
