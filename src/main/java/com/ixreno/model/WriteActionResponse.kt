package com.ixreno.model

/**
 * model to hold the response/status of the write action.
 * isSuccess -> whether the data was successfully written without any problem
 * responseByte -> The actual status / responseByte that was received in the notification.
 */
data class WriteActionResponse(
    val isSuccess: Boolean,
    var responseByte: ByteArray = byteArrayOf()
)
