/*
 * Declares a view model that adds nothing to BasePresetRoutinesViewModel.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.reorder

import com.miravo.ui.home.theragunwave.routines.custompreset.BasePresetRoutinesViewModel

class ReOrderPresetsViewModel : BasePresetRoutinesViewModel() {

}
