/*
 * Isolation zone areas ordered from distal to proximal, numbered 0 to 4, each with an API string.
 */
package com.ixreno.consts.model.recoveryair

enum class ISOZoneArea(val value: Int, val apiValue: String) {
    FULL_DISTAL(0, "full distal"),
    DISTAL(1, "distal"),
    MID(2, "mid"),
    PROXIMAL(3, "proximal"),
    FULL_PROXIMAL(4, "full proximal")
}
