/*
 * A scanned-device row holding device data, a row image with a default, and a selection flag.
 */
package com.miravo.ui.onboarding.adddevice.devicefind.adapter

import com.ixreno.model.BaseScannedDevice
import com.miravo.R

data class ListScanDeviceModel(val deviceInfo: BaseScannedDevice, var imageResourceId: Int = R.drawable.img_theragun_other, var isSelected: Boolean = false)
