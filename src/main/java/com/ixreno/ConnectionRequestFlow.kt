/*
 * Runs the connect request and feeds each of its results to a ConnectionRequestCollector, which
 * reports on this producer.
 */
package com.ixreno

import com.ixreno.actions.device.goggles.GoggleSendConnect
import com.ixreno.model.BleResult
import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<Boolean>>.sendConnectionRequestFlow() {
    GoggleSendConnect.sendConnectRequest().collect(ConnectionRequestCollector(this))
}
