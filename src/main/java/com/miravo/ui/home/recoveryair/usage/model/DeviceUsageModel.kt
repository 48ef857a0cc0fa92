/*
 * Holds one device usage entry as display-ready strings, each defaulting to empty.
 */
package com.miravo.ui.home.recoveryair.usage.model

data class DeviceUsageModel(
    val date: String = "",
    val cycle: String = "",
    val duration: String = "",
    val time: String = "",
    val pressure: String = ""
)
