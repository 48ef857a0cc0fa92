/*
 * Moves the add-device screen's navigation arguments, navigationFlow and animateDialog, between
 * this data class and an Android Bundle or SavedStateHandle. Writing always stores both keys.
 * Reading checks each key separately and substitutes the constructor defaults, 0 and true, when a
 * key is missing, so partial input still builds an instance. The key strings appear in every
 * method and must change together.
 */
package com.miravo

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AddDeviceNavArgs(
  val navigationFlow: Int = 0,
  val animateDialog: Boolean = true
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("navigationFlow", this.navigationFlow)
    result.putBoolean("animateDialog", this.animateDialog)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("navigationFlow", this.navigationFlow)
    result.set("animateDialog", this.animateDialog)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddDeviceNavArgs {
      // Assigns this class's loader to the bundle before reading, so any unparceling it triggers
      // resolves classes here.
      bundle.classLoader = AddDeviceNavArgs::class.java.classLoader
      val _navigationFlow : Int
      if (bundle.containsKey("navigationFlow")) {
        _navigationFlow = bundle.getInt("navigationFlow")
      } else {
        _navigationFlow = 0
      }
      val _animateDialog : Boolean
      // Defaults apply per key: a bundle with only navigationFlow=3 yields AddDeviceNavArgs(3,
      // true).
      if (bundle.containsKey("animateDialog")) {
        _animateDialog = bundle.getBoolean("animateDialog")
      } else {
        _animateDialog = true
      }
      return AddDeviceNavArgs(_navigationFlow, _animateDialog)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddDeviceNavArgs {
      val _navigationFlow : Int?
      if (savedStateHandle.contains("navigationFlow")) {
        _navigationFlow = savedStateHandle["navigationFlow"]
        if (_navigationFlow == null) {
          throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
        }
      } else {
        _navigationFlow = 0
      }
      val _animateDialog : Boolean?
      if (savedStateHandle.contains("animateDialog")) {
        _animateDialog = savedStateHandle["animateDialog"]
        // Unlike the Bundle path, a stored null throws IllegalArgumentException instead of falling
        // back to the default.
        if (_animateDialog == null) {
          throw IllegalArgumentException("Argument \"animateDialog\" of type boolean does not support null values")
        }
      } else {
        _animateDialog = true
      }
      return AddDeviceNavArgs(_navigationFlow, _animateDialog)
    }
  }
}
