/*
 * Holds an NPS popup count and its date string as one immutable value.
 */
package com.miravo.widget.alerts.nps.model

data class ReqUpdateNps(
    val npsPopupCount: Int,
    val npsPopupDate: String
)
