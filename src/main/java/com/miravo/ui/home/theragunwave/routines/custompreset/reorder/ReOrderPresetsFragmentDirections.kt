/*
 * Builds the two navigation actions that leave the reorder screen, one to the sync ProSense preset
 * destination and one to the sync preset destination. Each companion factory wraps its inputs in a
 * private NavDirections. Its getActionId names the navigation action, and its getArguments packs
 * the device, the card list, navigationFrom and selectedLanguage into a Bundle. Callers only see
 * the NavDirections interface and hand it to the navigation controller. Both actions use the same
 * keys and defaults (1 and an empty string), and a receiving screen must read its arguments by
 * those keys.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.reorder

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.LibraryCardList
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

class ReOrderPresetsFragmentDirections private constructor() {
  companion object {
    /**
     * Only selectedDevice and libraryCardList are required; omitted values become navigationFrom 1
     * and selectedLanguage "".
     */
    fun actionToSyncProSensePresetFragment(
      selectedDevice: DeviceDetails,
      libraryCardList: LibraryCardList,
      navigationFrom: Int = 1,
      selectedLanguage: String = ""
    ): NavDirections = ActionToSyncProSensePresetFragment(selectedDevice, libraryCardList,
        navigationFrom, selectedLanguage)

    fun actionToSyncPresetFragment(
      selectedDevice: DeviceDetails,
      libraryCardList: LibraryCardList,
      navigationFrom: Int = 1,
      selectedLanguage: String = ""
    ): NavDirections = ActionToSyncPresetFragment(selectedDevice, libraryCardList, navigationFrom,
        selectedLanguage)
  }

  /**
   * Being a data class, two instances with equal arguments compare equal, which matters only if
   * directions are compared or used as keys.
   */
  private data class ActionToSyncProSensePresetFragment(
    val selectedDevice: DeviceDetails,
    val libraryCardList: LibraryCardList,
    val navigationFrom: Int = 1,
    val selectedLanguage: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_syncProSensePresetFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Parcelable is preferred over Serializable when DeviceDetails implements both; the same
        // rule is applied to LibraryCardList below.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Primitive values go straight into the Bundle, since they need no interface check.
        result.putInt("navigationFrom", this.navigationFrom)
        result.putString("selectedLanguage", this.selectedLanguage)
        if (Parcelable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
          result.putParcelable("libraryCardList", this.libraryCardList as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
          result.putSerializable("libraryCardList", this.libraryCardList as Serializable)
        } else {
          // Throwing here discards the partly filled Bundle, so navigation never receives an
          // incomplete argument set.
          throw UnsupportedOperationException(LibraryCardList::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Identical to the ProSense action except for the action id, so any change to keys or defaults
   * must be made in both classes.
   */
  private data class ActionToSyncPresetFragment(
    val selectedDevice: DeviceDetails,
    val libraryCardList: LibraryCardList,
    val navigationFrom: Int = 1,
    val selectedLanguage: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_syncPresetFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle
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
}
