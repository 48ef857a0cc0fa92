/*
 * Holds the single integer navigationFlow argument for the activities list screen and converts it
 * to and from a Bundle or a SavedStateHandle. The from methods read the value back and use 0 when
 * the key is absent. The to methods write it under the same key, so a round trip yields an equal
 * object.
 */
package com.miravo.ui.onboarding.questionflow

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ActivitiesListFragmentArgs(
  val navigationFlow: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("navigationFlow", this.navigationFlow)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("navigationFlow", this.navigationFlow)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ActivitiesListFragmentArgs {
      // The class loader is set before any read so that unparcelling the bundle uses this class's
      // loader.
      bundle.classLoader = ActivitiesListFragmentArgs::class.java.classLoader
      val __navigationFlow : Int
      if (bundle.containsKey("navigationFlow")) {
        __navigationFlow = bundle.getInt("navigationFlow")
      } else {
        __navigationFlow = 0
      }
      return ActivitiesListFragmentArgs(__navigationFlow)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ActivitiesListFragmentArgs {
      val __navigationFlow : Int?
      if (savedStateHandle.contains("navigationFlow")) {
        __navigationFlow = savedStateHandle["navigationFlow"]
        // A key that is present but maps to null, as after set("navigationFlow", null), throws
        // here instead of falling back to 0 as an absent key does.
        if (__navigationFlow == null) {
          throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
        }
      } else {
        __navigationFlow = 0
      }
      return ActivitiesListFragmentArgs(__navigationFlow)
    }
  }
}
