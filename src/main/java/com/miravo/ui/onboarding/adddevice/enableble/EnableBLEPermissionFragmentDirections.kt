/*
 * Supplies the single navigation action from the Bluetooth permission screen to the pair device
 * screen; the private constructor leaves only the companion factory.
 */
package com.miravo.ui.onboarding.adddevice.enableble

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.miravo.R

class EnableBLEPermissionFragmentDirections private constructor() {
    companion object {
        fun actionBlePermissionFragmentToPairDeviceFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_blePermissionFragment_to_pairDeviceFragment)
    }
}
