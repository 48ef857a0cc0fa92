/*
 * Moves the required firmware details argument of the restart screen between this typed object, a
 * Bundle and a SavedStateHandle, always under the key "firmware_details". The two writers store
 * the value as Parcelable or Serializable, depending on which interface its type implements. The
 * two readers rebuild the object and throw IllegalArgumentException when the key is absent or
 * holds null. The round trip works only if the writer and reader use the same key.
 */
package com.miravo.ui.firmware.restart

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class RestartDeviceFragmentArgs(
  val firmwareDetails: FirmwareVersionCheckResponse
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable takes precedence over Serializable. fromBundle reads with an untyped get, so it
    // accepts the value in either form.
    if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
      result.putParcelable("firmware_details", this.firmwareDetails as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
      result.putSerializable("firmware_details", this.firmwareDetails as Serializable)
    } else {
      throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
      // This mirrors toBundle, so a handle built here can be read back by fromSavedStateHandle.
      result.set("firmware_details", this.firmwareDetails as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
      result.set("firmware_details", this.firmwareDetails as Serializable)
    } else {
      throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RestartDeviceFragmentArgs {
      // The class loader is set before any value is read, so a parceled value is rebuilt with this
      // app's classes rather than the system loader.
      bundle.setClassLoader(RestartDeviceFragmentArgs::class.java.classLoader)
      val __firmwareDetails : FirmwareVersionCheckResponse?
      if (bundle.containsKey("firmware_details")) {
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) ||
            Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
          // The cast is to a nullable type, so a stored null gets through here and is rejected
          // below. A value of some other type under the key fails this cast with
          // ClassCastException.
          __firmwareDetails = bundle.get("firmware_details") as FirmwareVersionCheckResponse?
        } else {
          throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected with its own message, separate from the
        // missing-key case.
        if (__firmwareDetails == null) {
          throw IllegalArgumentException("Argument \"firmware_details\" is marked as non-null but was passed a null value.")
        }
      } else {
        // No default exists, so a Bundle without the key can never produce an instance.
        throw IllegalArgumentException("Required argument \"firmware_details\" is missing and does not have an android:defaultValue")
      }
      return RestartDeviceFragmentArgs(__firmwareDetails)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RestartDeviceFragmentArgs {
      val __firmwareDetails : FirmwareVersionCheckResponse?
      if (savedStateHandle.contains("firmware_details")) {
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) ||
            Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
          __firmwareDetails = savedStateHandle["firmware_details"]
        } else {
          throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // contains() is true for a key stored with a null value, so that case reaches this check
        // instead of the missing-key branch.
        if (__firmwareDetails == null) {
          throw IllegalArgumentException("Argument \"firmware_details\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"firmware_details\" is missing and does not have an android:defaultValue")
      }
      return RestartDeviceFragmentArgs(__firmwareDetails)
    }
  }
}
