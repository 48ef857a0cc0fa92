/*
 * Holds the one required DeviceDetails argument for the device language change screen and converts
 * it to and from a Bundle or a SavedStateHandle under the key "selectedDevice". The writing
 * methods check DeviceDetails' class at runtime and store it as Parcelable if it implements that,
 * otherwise as Serializable. The reading methods require the key to be present and its value to be
 * non-null, and throw IllegalArgumentException otherwise. Both directions throw
 * UnsupportedOperationException when DeviceDetails is neither Parcelable nor Serializable, so
 * toBundle followed by fromBundle gives back args that wrap the restored device.
 */
package com.miravo.ui.home.profile.language

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

data class DeviceLanguageChangeFragmentArgs(
  val selectedDevice: DeviceDetails
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a class that implements both interfaces is always stored as
    // Parcelable.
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
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DeviceLanguageChangeFragmentArgs {
      // The Bundle is given this class's loader so that, when it unpacks its contents, it can find
      // the app's DeviceDetails class.
      bundle.classLoader = DeviceLanguageChangeFragmentArgs::class.java.classLoader
      val __selectedDevice : DeviceDetails?
      if (bundle.containsKey("selectedDevice")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          // bundle.get returns whatever is stored under the key, so a value of another type fails
          // this cast with ClassCastException rather than with the messages below.
          __selectedDevice = bundle.get("selectedDevice") as DeviceDetails?
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key, with its own
        // message.
        if (__selectedDevice == null) {
          throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
      }
      // Every path that leaves __selectedDevice null has thrown by now, so it is known to be
      // non-null here.
      return DeviceLanguageChangeFragmentArgs(__selectedDevice)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DeviceLanguageChangeFragmentArgs {
      // This mirrors fromBundle but reads from the handle, which needs no class loader setup.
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
      return DeviceLanguageChangeFragmentArgs(__selectedDevice)
    }
  }
}
