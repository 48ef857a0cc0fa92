package com.miravo.ui.home.theragunwave

import com.miravo.R
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.home.theragunwave.TGDriver.tapInDialog
import org.junit.Test

class SavedRemoveTest : TGTest() {
    @Test
    fun routineRemovedFromSavedLeavesTheServer() {
        val home = TheragunHomeTest.savedRoutineOptions()
        tapInDialog(home.getString(R.string.remove_from_saved))
        DeviceDriver.waitUntil("removed from the server") { TheragunHomeTest.savedOnServer().isEmpty() }
    }
}
