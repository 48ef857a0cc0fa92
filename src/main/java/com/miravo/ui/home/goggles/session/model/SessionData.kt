/*
 * A mutable pair: a Long timestamp and an Int heart rate.
 */
package com.miravo.ui.home.goggles.session.model

data class SessionData(var timeStamp: Long, var heartRate: Int)
