package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.miravo.manager.AnalyticsLogger

/** Logs the tap that cancels the running preset. */
internal object TGProPlusSenseRoutinePlayerStopPresetLogger : () -> Unit {
    override fun invoke() {
        // Only records the analytics tap; this call does not stop the preset.
        AnalyticsLogger.logButtonTapEvent(actionName = "Preset running cancel")
    }
}
