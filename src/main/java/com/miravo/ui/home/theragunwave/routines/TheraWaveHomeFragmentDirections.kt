/*
 * Builds Jetpack Navigation NavDirections for the actions that leave this home screen, each
 * pairing an R.id action id with a Bundle of arguments. Callers go only through the companion's
 * factory functions, since the outer constructor and the argument-carrying classes are private.
 * Actions without arguments come back as ActionOnlyNavDirections, while the others are data
 * classes whose getArguments packs their fields under fixed string keys that the destination must
 * read back unchanged.
 */
package com.miravo.ui.home.theragunwave.routines

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

/**
 * The private constructor means no instance is ever made, so only the companion functions are
 * reachable.
 */
class TheraWaveHomeFragmentDirections private constructor() {
  private data class ActionRoutineFragmentToPreRoutineFragment(
    val libraryCard: LibraryCard,
    val preRoutineFrom: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_routineFragment_to_preRoutineFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("preRoutineFrom", this.preRoutineFrom)
        // The check runs on the declared class, so Parcelable wins when a type implements both. A
        // type with neither makes getArguments throw UnsupportedOperationException when navigation
        // reads the arguments, not when the directions object is created.
        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          result.putParcelable("libraryCard", this.libraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          result.putSerializable("libraryCard", this.libraryCard as Serializable)
        } else {
          throw UnsupportedOperationException(LibraryCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionProPlusSenseRoutinePlayer(
    val defaultDevice: DeviceDetails?,
    val libraryCard: LibraryCard,
    val isInBleMode: Boolean = false,
    val navigationFrom: Int = 1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_proPlusSenseRoutinePlayer

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putBoolean("isInBleMode", this.isInBleMode)
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          // defaultDevice is nullable, and the nullable cast lets a null reference be stored under
          // its key, so the receiving screen may get no device.
          result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          result.putParcelable("libraryCard", this.libraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          result.putSerializable("libraryCard", this.libraryCard as Serializable)
        } else {
          throw UnsupportedOperationException(LibraryCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // navigationFrom defaults to 1, while the other Int arguments default to 0. For example,
        // actionProPlusSenseRoutinePlayer(null, card) produces isInBleMode=false and
        // navigationFrom=1.
        result.putInt("navigationFrom", this.navigationFrom)
        return result
      }
  }

  private data class ActionToFtuHowToUseFragment(
    val navigationFlow: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_ftuHowToUseFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // navigationFlow is always written, so the destination gets 0 when the caller passes
        // nothing.
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  companion object {
    fun actionRoutineFragmentToPreRoutineFragment(libraryCard: LibraryCard, preRoutineFrom: Int =
        0): NavDirections = ActionRoutineFragmentToPreRoutineFragment(libraryCard, preRoutineFrom)

    /**
     * Actions built this way carry an empty argument Bundle.
     */
    fun actionRoutineFragmentToSearchFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_routineFragment_to_searchFragment)

    fun actionProPlusSenseRoutinePlayer(defaultDevice: DeviceDetails?,
        libraryCard: LibraryCard, isInBleMode: Boolean = false, navigationFrom: Int = 1):
        NavDirections = ActionProPlusSenseRoutinePlayer(defaultDevice, libraryCard, isInBleMode,
        navigationFrom)

    fun actionToFtuHowToUseFragment(navigationFlow: Int = 0): NavDirections =
        ActionToFtuHowToUseFragment(navigationFlow)

    fun actionHowToUseModeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_howToUse_modeFragment)
  }
}
