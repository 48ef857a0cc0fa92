/*
 * Bundles an optional connection, a reassignable characteristic key to read, and a flag for
 * requiring any acknowledgement.
 */
package com.ixreno.model

import com.ixreno.actions.ble.ConnectAction

data class ReadActionRequest(
    val connectionDetails: ConnectAction?,
    var readCharacteristicKey: String = "therawave_read_char",
    val isAnyAckRequired: Boolean = false
)
