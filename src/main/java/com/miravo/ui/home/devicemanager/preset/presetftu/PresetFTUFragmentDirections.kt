/*
 * Builds the navigation action from this screen to the preset list. actionToPresetListFragment
 * wraps the device in a NavDirections that carries R.id.action_to_presetListFragment. Its argument
 * bundle stores the device under selectedDevice, making the same Parcelable-then-Serializable
 * choice as PresetFTUFragmentArgs.
 */
package com.miravo.ui.home.devicemanager.preset.presetftu

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only way to get an action.
 */
class PresetFTUFragmentDirections private constructor() {
    /**
     * As a data class, two actions holding equal devices compare equal.
     */
    private data class ActionToPresetListFragment(
            val selectedDevice: DeviceDetails
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_presetListFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // Same class-level check as the args class, so the bundle layout matches what
                // PresetFTUFragmentArgs writes.
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * Exposes the action as plain NavDirections so the private class stays hidden from
         * callers.
         */
        fun actionToPresetListFragment(selectedDevice: DeviceDetails): NavDirections =
                ActionToPresetListFragment(selectedDevice)
    }
}
