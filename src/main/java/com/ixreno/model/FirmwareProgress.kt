/*
 * Mutable snapshot of a firmware update: a progress number, error and completion flags, an error
 * code and a message.
 */
package com.ixreno.model

data class FirmwareProgress(
        var progress: Int = 0,
        var isError: Boolean = false,
        var isComplete: Boolean = false,
        var errorCode: String = "",
        var message: String = "")
