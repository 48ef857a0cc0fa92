/*
 * Pairs a supported device with whether it is currently selected.
 */
package com.miravo.ui.onboarding.adddevice.deviceselect.adapter

import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice

data class DeviceModel(val deviceInfo: SupportedDevice, val isSelected: Boolean = false)
