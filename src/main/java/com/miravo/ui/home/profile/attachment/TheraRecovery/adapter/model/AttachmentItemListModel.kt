/*
 * Pairs one device attachment's details with whether the user has switched it on, which is off by
 * default.
 */
package com.miravo.ui.home.profile.attachment.TheraRecovery.adapter.model

import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments

data class AttachmentItemListModel(
    val attachmentDetails: DeviceAttachments.Attachment = DeviceAttachments.getAttachmentInfo("Dampener"),
    var isEnabled : Boolean = false
)
