/*
 * Gives the single argument-free navigation action from the retry screen back to device search,
 * built from a fixed action id.
 */
package com.miravo.ui.onboarding.adddevice.retrypair

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.miravo.R

class RetryPairFragmentDirections private constructor() {
  companion object {
    fun actionRetryPairFragmentToFindDeviceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_retryPairFragment_to_findDeviceFragment)
  }
}
