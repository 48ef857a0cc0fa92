/*
 * Cycle kinds, each carrying a device integer and an API string.
 */
package com.ixreno.consts.model.recoveryair

enum class CycleTypes(val value: Int, val apiValue: String) {
    SEQUENTIAL(0, "sequential"),
    WAVE(1, "wave"),
    ISO(2, "iso"),
    FLOW(3, "flow")
}
