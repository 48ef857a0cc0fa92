/*
 * Reuses the base preset routines view model for editing presets, without changes.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.editpresets

import com.miravo.ui.home.theragunwave.routines.custompreset.BasePresetRoutinesViewModel

class EditPresetRoutinesViewModel: BasePresetRoutinesViewModel()
