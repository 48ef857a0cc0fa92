/*
 * Carries the two arguments of the reset-password screen and converts them to and from a Bundle or
 * a SavedStateHandle under the keys "email" and "isFromForgetPassword". Both readers fall back to
 * the constructor defaults when a key is missing, but throw when a key is present with null.
 * Writing with toBundle and reading back with fromBundle gives an equal instance.
 */
package com.miravo.ui.auth.resetpassword

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ResetPasswordFragmentArgs(
  public val email: String = "your email",
  public val isFromForgetPassword: Boolean = false
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("email", this.email)
    result.putBoolean("isFromForgetPassword", this.isFromForgetPassword)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("email", this.email)
    result.set("isFromForgetPassword", this.isFromForgetPassword)
    return result
  }

  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): ResetPasswordFragmentArgs {
      // The Bundle's class loader is set before any key is read, so it is in place when the Bundle
      // unparcels its values.
      bundle.setClassLoader(ResetPasswordFragmentArgs::class.java.classLoader)
      val __email : String
      // Only a missing key yields the "your email" default; a key stored with null is rejected
      // instead of defaulted.
      if (bundle.containsKey("email")) {
        val email = bundle.getString("email")
        if (email == null) {
          throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
        } else {
          __email = email
        }
      } else {
        __email = "your email"
      }
      val __isFromForgetPassword : Boolean
      // getBoolean cannot return null, so only key presence matters here. A missing key gives
      // false, just as the constructor default does.
      if (bundle.containsKey("isFromForgetPassword")) {
        __isFromForgetPassword = bundle.getBoolean("isFromForgetPassword")
      } else {
        __isFromForgetPassword = false
      }
      return ResetPasswordFragmentArgs(__email, __isFromForgetPassword)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ResetPasswordFragmentArgs {
      val __email : String?
      if (savedStateHandle.contains("email")) {
        // SavedStateHandle values come back nullable, so the nullable local lets a stored null be
        // caught before the non-null constructor runs.
        __email = savedStateHandle["email"]
        if (__email == null) {
          throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value")
        }
      } else {
        __email = "your email"
      }
      val __isFromForgetPassword : Boolean?
      if (savedStateHandle.contains("isFromForgetPassword")) {
        __isFromForgetPassword = savedStateHandle["isFromForgetPassword"]
        if (__isFromForgetPassword == null) {
          throw IllegalArgumentException("Argument \"isFromForgetPassword\" of type boolean does not support null values")
        }
      } else {
        __isFromForgetPassword = false
      }
      // The null checks above smart-cast both nullable locals, so they pass as the non-null
      // constructor arguments.
      return ResetPasswordFragmentArgs(__email, __isFromForgetPassword)
    }
  }
}
