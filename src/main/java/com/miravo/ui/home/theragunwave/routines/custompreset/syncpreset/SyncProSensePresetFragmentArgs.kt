/*
 * Carries the four arguments of the sync preset screen and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "selectedDevice", "libraryCardList", "navigationFrom" and
 * "selectedLanguage". The two writers store every field, choosing the Parcelable or Serializable
 * form for the two object types by checking at run time which interface each class implements. The
 * two readers look up the same keys, throw IllegalArgumentException when a required object is
 * absent or null, and fall back to the constructor defaults for the two optional values. The key
 * strings must match in all four methods, because a mismatch shows up only as a missing-argument
 * exception when the arguments are read.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.syncpreset

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.api.retrofit.model.LibraryCardList
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

/**
 * selectedDevice and libraryCardList have no default and must always be supplied, while
 * navigationFrom defaults to 1 and selectedLanguage to an empty string; the readers use these same
 * values when a key is missing.
 */
data class SyncProSensePresetFragmentArgs(
  val selectedDevice: DeviceDetails,
  val libraryCardList: LibraryCardList,
  val navigationFrom: Int = 1,
  val selectedLanguage: String = ""
) : NavArgs {
  /**
   * Each cast runs only inside the branch whose isAssignableFrom check passed, so the cast warning
   * is suppressed; if a class implements neither interface, the method throws
   * UnsupportedOperationException instead of returning a bundle.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceDetails::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // These two values are written without a check, so a bundle built here always holds all four
    // keys, and fromBundle never needs its defaults for it.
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

  /**
   * Mirrors toBundle key for key but stores the values with set on a new SavedStateHandle, so
   * fromSavedStateHandle can rebuild the arguments from it.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.set("selectedDevice", this.selectedDevice as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.set("selectedDevice", this.selectedDevice as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceDetails::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("navigationFrom", this.navigationFrom)
    result.set("selectedLanguage", this.selectedLanguage)
    if (Parcelable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
      result.set("libraryCardList", this.libraryCardList as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
      result.set("libraryCardList", this.libraryCardList as Serializable)
    } else {
      throw UnsupportedOperationException(LibraryCardList::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    /**
     * JvmStatic lets Java callers write SyncProSensePresetFragmentArgs.fromBundle(bundle) without
     * going through Companion.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): SyncProSensePresetFragmentArgs {
      // The class loader is set before any read so that the stored Parcelable or Serializable
      // objects can be unmarshalled into this app's own classes.
      bundle.classLoader = SyncProSensePresetFragmentArgs::class.java.classLoader
      val __selectedDevice : DeviceDetails?
      if (bundle.containsKey("selectedDevice")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          // The cast is nullable, so a stored null gets through here and the check below reports
          // it as an argument error instead of failing on the cast.
          __selectedDevice = bundle.get("selectedDevice") as DeviceDetails?
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // selectedDevice has no default, so a stored null and a missing key are both rejected.
        if (__selectedDevice == null) {
          throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
      }
      val __navigationFrom : Int
      if (bundle.containsKey("navigationFrom")) {
        // getInt gives 0 when the key holds null or a value that is not an Int, so this path never
        // rejects navigationFrom, whereas fromSavedStateHandle throws on a stored null.
        __navigationFrom = bundle.getInt("navigationFrom")
      } else {
        __navigationFrom = 1
      }
      val __selectedLanguage : String
      if (bundle.containsKey("selectedLanguage")) {
        // A present key holding null is an error, while an absent key takes the default below; a
        // caller who wants the default must leave the key out rather than store null.
        __selectedLanguage = bundle.getString("selectedLanguage") ?:
            throw IllegalArgumentException("Argument \"selectedLanguage\" is marked as non-null but was passed a null value.")
      } else {
        __selectedLanguage = ""
      }
      val __libraryCardList : LibraryCardList?
      if (bundle.containsKey("libraryCardList")) {
        if (Parcelable::class.java.isAssignableFrom(LibraryCardList::class.java) ||
            Serializable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
          __libraryCardList = bundle.get("libraryCardList") as LibraryCardList?
        } else {
          throw UnsupportedOperationException(LibraryCardList::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__libraryCardList == null) {
          throw IllegalArgumentException("Argument \"libraryCardList\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"libraryCardList\" is missing and does not have an android:defaultValue")
      }
      // The constructor takes device, card list, navigationFrom, language, which differs from the
      // read order above, and the values are matched by position.
      return SyncProSensePresetFragmentArgs(__selectedDevice, __libraryCardList, __navigationFrom,
          __selectedLanguage)
    }

    /**
     * Follows the same rules as fromBundle, except that navigationFrom is read as a nullable Int,
     * so a stored null throws instead of becoming 0.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SyncProSensePresetFragmentArgs {
      val __selectedDevice : DeviceDetails?
      if (savedStateHandle.contains("selectedDevice")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          __selectedDevice = savedStateHandle.get<DeviceDetails?>("selectedDevice")
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__selectedDevice == null) {
          throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
      }
      val __navigationFrom : Int?
      if (savedStateHandle.contains("navigationFrom")) {
        __navigationFrom = savedStateHandle.get<Int?>("navigationFrom")
        if (__navigationFrom == null) {
          throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
        }
      } else {
        // A missing key gives 1, the constructor default.
        __navigationFrom = 1
      }
      val __selectedLanguage : String?
      if (savedStateHandle.contains("selectedLanguage")) {
        __selectedLanguage = savedStateHandle.get<String?>("selectedLanguage")
        if (__selectedLanguage == null) {
          throw IllegalArgumentException("Argument \"selectedLanguage\" is marked as non-null but was passed a null value")
        }
      } else {
        __selectedLanguage = ""
      }
      val __libraryCardList : LibraryCardList?
      if (savedStateHandle.contains("libraryCardList")) {
        if (Parcelable::class.java.isAssignableFrom(LibraryCardList::class.java) ||
            Serializable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
          __libraryCardList = savedStateHandle.get<LibraryCardList?>("libraryCardList")
        } else {
          throw UnsupportedOperationException(LibraryCardList::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__libraryCardList == null) {
          throw IllegalArgumentException("Argument \"libraryCardList\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"libraryCardList\" is missing and does not have an android:defaultValue")
      }
      return SyncProSensePresetFragmentArgs(__selectedDevice, __libraryCardList, __navigationFrom,
          __selectedLanguage)
    }
  }
}
