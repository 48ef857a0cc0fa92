/*
 * Predicate that matches RAModes entries whose deviceID equals the deviceID given at construction.
 */
package com.miravo.ui.home.devicemanager.editdevice

import com.miravo.datarepo.prefrences.model.RAModes

class CleanUpDeviceDataPredicate(private val deviceID: String) : (RAModes) -> Boolean {
    override fun invoke(it: RAModes): Boolean {
        return it.deviceID == deviceID
    }
}
