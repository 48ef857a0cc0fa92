/*
 * Record of one notification: characteristic key, raw bytes and receipt time in epoch
 * milliseconds.
 */
package com.ixreno.actions.ble

import java.util.Calendar

data class NotificationResponseDetail(val key: String = "",
                                      val bytes: ByteArray = ByteArray(20),
                                      val timeStemp: Long = Calendar.getInstance().timeInMillis)
