/*
 * Holds the phone number, name and flow passed to the verify screen, and converts them to and from
 * a Bundle or a SavedStateHandle under the keys "mobile", "name" and "navigationFlow". A missing
 * key falls back to the same defaults as the constructor, empty strings and 0. A key that is
 * present but holds null throws IllegalArgumentException instead of taking the default.
 */
package com.miravo.ui.auth.verifyotp

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * A navigationFlow of 0 equals VerifyOTPFragment.ARGS_NAVIGATION_FLOW_LOGIN.
 */
data class VerifyOTPFragmentArgs(
  val mobile: String = "",
  val name: String = "",
  val navigationFlow: Int = 0
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("mobile", this.mobile)
    result.putString("name", this.name)
    result.putInt("navigationFlow", this.navigationFlow)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("mobile", this.mobile)
    result.set("name", this.name)
    result.set("navigationFlow", this.navigationFlow)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VerifyOTPFragmentArgs {
      // Sets the class loader on the bundle before any value is read from it.
      bundle.setClassLoader(VerifyOTPFragmentArgs::class.java.classLoader)
      val __mobile : String?
      if (bundle.containsKey("mobile")) {
        __mobile = bundle.getString("mobile")
        if (__mobile == null) {
          throw IllegalArgumentException("Argument \"mobile\" is marked as non-null but was passed a null value.")
        }
      } else {
        __mobile = ""
      }
      val __name : String?
      if (bundle.containsKey("name")) {
        __name = bundle.getString("name")
        if (__name == null) {
          throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
        }
      } else {
        __name = ""
      }
      val __navigationFlow : Int
      // getInt cannot return null, so unlike the string keys there is no null check here.
      if (bundle.containsKey("navigationFlow")) {
        __navigationFlow = bundle.getInt("navigationFlow")
      } else {
        __navigationFlow = 0
      }
      return VerifyOTPFragmentArgs(__mobile, __name, __navigationFlow)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VerifyOTPFragmentArgs {
      val __mobile : String?
      if (savedStateHandle.contains("mobile")) {
        __mobile = savedStateHandle["mobile"]
        if (__mobile == null) {
          throw IllegalArgumentException("Argument \"mobile\" is marked as non-null but was passed a null value")
        }
      } else {
        __mobile = ""
      }
      val __name : String?
      if (savedStateHandle.contains("name")) {
        __name = savedStateHandle["name"]
        if (__name == null) {
          throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value")
        }
      } else {
        __name = ""
      }
      // A SavedStateHandle can store a null Int, so a present but null value is rejected here,
      // unlike in fromBundle.
      val __navigationFlow : Int?
      if (savedStateHandle.contains("navigationFlow")) {
        __navigationFlow = savedStateHandle["navigationFlow"]
        if (__navigationFlow == null) {
          throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
        }
      } else {
        __navigationFlow = 0
      }
      return VerifyOTPFragmentArgs(__mobile, __name, __navigationFlow)
    }
  }
}
