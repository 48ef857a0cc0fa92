/*
 * Reuses BasePresetRoutinesViewModel unchanged, adding no members.
 */
package com.miravo.ui.home.theragunwave.saved

import com.miravo.ui.home.theragunwave.routines.custompreset.BasePresetRoutinesViewModel

class SavedViewModel : BasePresetRoutinesViewModel() {

}
