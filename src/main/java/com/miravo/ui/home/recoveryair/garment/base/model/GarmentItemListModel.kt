/*
 * Pairs a garment attachment's details with a mutable enabled flag that the list adapter reads and
 * writes.
 */
package com.miravo.ui.home.recoveryair.garment.base.model

import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments

data class GarmentItemListModel(
        val attachmentDetails: DeviceAttachments.RecoveryAttachment = DeviceAttachments.getRecoveryAttachmentInfo("Recovery Boots"),
        var isEnabled: Boolean = false)
