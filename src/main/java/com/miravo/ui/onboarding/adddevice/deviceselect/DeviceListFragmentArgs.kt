/*
 * Converts the single required deviceType argument between DeviceListFragmentArgs and Android's
 * Bundle and SavedStateHandle containers, in both directions. Writing picks Parcelable or
 * Serializable storage by checking the DeviceCategoryModel class at runtime. Reading first
 * requires the key to be present and the value to be non-null, then builds the object. The to- and
 * from- methods all share the key "deviceType", so changing it in one place breaks the round trip.
 */
package com.miravo.ui.onboarding.adddevice.deviceselect

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.consts.supporteddevices.model.DeviceCategoryModel
import java.io.Serializable

data class DeviceListFragmentArgs(
  val deviceType: DeviceCategoryModel
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is made on the declared class, not on the value. Parcelable wins when the type
    // implements both, so Serializable is used only when Parcelable is absent.
    if (Parcelable::class.java.isAssignableFrom(DeviceCategoryModel::class.java)) {
      result.putParcelable("deviceType", this.deviceType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceCategoryModel::class.java)) {
      result.putSerializable("deviceType", this.deviceType as Serializable)
    } else {
      // When the type implements neither interface, no bundle is returned and the call fails.
      throw UnsupportedOperationException(DeviceCategoryModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(DeviceCategoryModel::class.java)) {
      // This uses the same key and the same type choice as toBundle, so fromSavedStateHandle reads
      // back exactly what this writes.
      result.set("deviceType", this.deviceType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceCategoryModel::class.java)) {
      result.set("deviceType", this.deviceType as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceCategoryModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DeviceListFragmentArgs {
      // The bundle gets this class's loader before any read, so a parcelled DeviceCategoryModel
      // can be resolved when the bundle is unpacked.
      bundle.classLoader = DeviceListFragmentArgs::class.java.classLoader
      val __deviceType : DeviceCategoryModel?
      if (bundle.containsKey("deviceType")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceCategoryModel::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceCategoryModel::class.java)) {
          // The value is fetched untyped and cast to a nullable type, so a stored null gets past
          // the cast. The check below then reports it as IllegalArgumentException.
          __deviceType = bundle.get("deviceType") as DeviceCategoryModel?
        } else {
          throw UnsupportedOperationException(DeviceCategoryModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__deviceType == null) {
          throw IllegalArgumentException("Argument \"deviceType\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The argument has no default, so a missing key is an error just like a null value.
        throw IllegalArgumentException("Required argument \"deviceType\" is missing and does not have an android:defaultValue")
      }
      return DeviceListFragmentArgs(__deviceType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DeviceListFragmentArgs {
      val __deviceType : DeviceCategoryModel?
      if (savedStateHandle.contains("deviceType")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceCategoryModel::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceCategoryModel::class.java)) {
          // This mirrors fromBundle: an untyped read with a nullable cast, then the same
          // IllegalArgumentException for a null value or a missing key. No class loader is set
          // here.
          __deviceType = savedStateHandle.get<Any>("deviceType") as DeviceCategoryModel?
        } else {
          throw UnsupportedOperationException(DeviceCategoryModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__deviceType == null) {
          throw IllegalArgumentException("Argument \"deviceType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceType\" is missing and does not have an android:defaultValue")
      }
      return DeviceListFragmentArgs(__deviceType)
    }
  }
}
