/*
 * Holds the required selectedDevice argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "selectedDevice". When writing, it checks at runtime whether the
 * DeviceDetails class implements Parcelable or Serializable and stores the value as the first type
 * that matches. Reading needs the key to be present with a non-null value, or it throws
 * IllegalArgumentException. The fragment receives an instance of this class through navArgs.
 */
package com.miravo.ui.home.devicemanager.preset.presetlist

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

data class PresetListFragmentArgs(
  val selectedDevice: DeviceDetails
) : NavArgs {
  @Suppress("CONTEXT_RECEIVERS_DEPRECATED")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the DeviceDetails class, not on the value, so every call takes the same
    // branch. Parcelable wins when the class implements both.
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

  @Suppress("CONTEXT_RECEIVERS_DEPRECATED")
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
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PresetListFragmentArgs {
      // Setting the class loader lets the stored Parcelable or Serializable be read back with the
      // app's own classes.
      bundle.setClassLoader(PresetListFragmentArgs::class.java.classLoader)
      val __selectedDevice : DeviceDetails?
      if (bundle.containsKey("selectedDevice")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          __selectedDevice = bundle.get("selectedDevice") as DeviceDetails?
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__selectedDevice == null) {
          throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
      }
      return PresetListFragmentArgs(__selectedDevice)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PresetListFragmentArgs {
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
      return PresetListFragmentArgs(__selectedDevice)
    }
  }
}
