/*
 * Converts the post-onboarding add-device navigation arguments to and from an Android Bundle and a
 * SavedStateHandle, under the keys "navigationFlow" and "showBack". The to* methods always write
 * both fields. The companion's from* methods read them back and fall back to the constructor
 * defaults, 0 and true, for any missing key. The key strings are repeated in every method, so a
 * mismatch silently reverts a value to its default.
 */
package com.miravo

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AddDeviceAfterOnboardingNavArgs(
  val navigationFlow: Int = 0,
  val showBack: Boolean = true
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("navigationFlow", this.navigationFlow)
    result.putBoolean("showBack", this.showBack)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("navigationFlow", this.navigationFlow)
    result.set("showBack", this.showBack)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddDeviceAfterOnboardingNavArgs {
      // Sets this class's loader on the bundle before any read, so any unparceling the read
      // triggers resolves classes here.
      bundle.classLoader = AddDeviceAfterOnboardingNavArgs::class.java.classLoader
      val _navigationFlow : Int
      // Each key falls back on its own: a bundle holding only showBack=false gives (0, false).
      if (bundle.containsKey("navigationFlow")) {
        _navigationFlow = bundle.getInt("navigationFlow")
      } else {
        _navigationFlow = 0
      }
      val _showBack : Boolean
      if (bundle.containsKey("showBack")) {
        _showBack = bundle.getBoolean("showBack")
      } else {
        _showBack = true
      }
      return AddDeviceAfterOnboardingNavArgs(_navigationFlow, _showBack)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        AddDeviceAfterOnboardingNavArgs {
      val _navigationFlow : Int?
      if (savedStateHandle.contains("navigationFlow")) {
        _navigationFlow = savedStateHandle["navigationFlow"]
        // A key that is present but holds null is rejected, not defaulted; only a missing key
        // falls back.
        if (_navigationFlow == null) {
          throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
        }
      } else {
        _navigationFlow = 0
      }
      val _showBack : Boolean?
      if (savedStateHandle.contains("showBack")) {
        _showBack = savedStateHandle["showBack"]
        if (_showBack == null) {
          throw IllegalArgumentException("Argument \"showBack\" of type boolean does not support null values")
        }
      } else {
        _showBack = true
      }
      return AddDeviceAfterOnboardingNavArgs(_navigationFlow, _showBack)
    }
  }
}
