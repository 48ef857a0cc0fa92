/*
 * Holds the email argument for the confirm-signup screen and converts it to and from a Bundle or a
 * SavedStateHandle under the key "email". Both readers use the default text "your email" when the
 * key is absent. Both throw IllegalArgumentException when the key is present but holds null.
 */
package com.miravo.ui.auth.confirmsignup

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ConfirmSignupFragmentArgs(
  val email: String = "your email"
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("email", this.email)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("email", this.email)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ConfirmSignupFragmentArgs {
      // Gives the bundle this class's loader before any value is read from it.
      bundle.setClassLoader(ConfirmSignupFragmentArgs::class.java.classLoader)
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
        if (__email == null) {
          throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
        }
      } else {
        // A missing key gets the same default as the constructor, so both paths build identical
        // args.
        __email = "your email"
      }
      return ConfirmSignupFragmentArgs(__email)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConfirmSignupFragmentArgs {
      val __email : String?
      if (savedStateHandle.contains("email")) {
        __email = savedStateHandle["email"]
        if (__email == null) {
          throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value")
        }
      } else {
        __email = "your email"
      }
      return ConfirmSignupFragmentArgs(__email)
    }
  }
}
