/*
 * When invoked, calls checkForLatestFirmwareVersionForDevice on the fragment it holds.
 */
package com.miravo.ui.home.theragunwave.preroutine

private class PreRoutineFragmentSetOnClickFirmwareLambda(
    private val fragment: PreRoutineFragment,
) : ()->Unit {
    override fun invoke() {
        fragment.checkForLatestFirmwareVersionForDevice()
    }
}
