/*
 * Gives the single navigation action from the pairing preparation screen to device search. It
 * carries no arguments, only a fixed action id.
 */
package com.miravo.ui.onboarding.adddevice.pairdevice

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.miravo.R

class PairDeviceFragmentDirections private constructor() {
  companion object {
    fun actionPairDeviceFragmentToFindDeviceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_pairDeviceFragment_to_findDeviceFragment)
  }
}
