/*
 * Supplies the single navigation action from the create-preset screen to the preset info screen,
 * which carries no arguments.
 */
package com.miravo.ui.home.devicemanager.preset.createpreset

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

/**
 * The private constructor means the class is used only through its companion.
 */
class CreatePresetFragmentDirections private constructor() {
    companion object {
        fun actionToPresetInfoFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_presetInfoFragment)
    }
}
