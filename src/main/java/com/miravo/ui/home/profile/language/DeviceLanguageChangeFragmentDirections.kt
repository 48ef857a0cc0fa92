package com.miravo.ui.home.profile.language

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.LibraryCardList
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

class DeviceLanguageChangeFragmentDirections private constructor() {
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
        // The device and the card list are each checked the same way, so either class lacking both
        // interfaces makes getArguments throw before any Bundle is returned.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // An Int and a String can be put into the Bundle directly, so they need no type check.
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

  companion object {
    /**
     * For example, actionToSyncProSensePresetFragment(device, cards) yields a Bundle with
     * navigationFrom 1 and an empty selectedLanguage.
     */
    fun actionToSyncProSensePresetFragment(
      selectedDevice: DeviceDetails,
      libraryCardList: LibraryCardList,
      navigationFrom: Int = 1,
      selectedLanguage: String = ""
    ): NavDirections = ActionToSyncProSensePresetFragment(selectedDevice, libraryCardList,
        navigationFrom, selectedLanguage)
  }
}
