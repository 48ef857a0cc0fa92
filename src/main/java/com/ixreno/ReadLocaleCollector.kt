package com.ixreno

import com.ixreno.actions.device.theragunf.TheragunFDeviceStatusListener
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class ReadLocaleCollector(private val producer: ProducerScope<BleResult<String?>>, private val manager: TheraGunFBleManager):FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if (value is BleResult.Success) {
            // The listener parses the reply on its own collector, which may not have run yet when
            // the acknowledgement is seen here: the reply is parsed first, as the listener does.
            value.data?.responseByte?.takeIf { it.size >= 4 }?.let { TheragunFDeviceStatusListener.parseBytes(it) }
            // If the device state has no locale, this is null, and the null is still sent as a
            // success.
            val localeCode = manager.getDeviceState().locale?.localeCode
            producer.trySendAndClose(BleResult.Success(localeCode))
        } else {
            // This error carries no payload.
            producer.trySendAndClose(BleResult.Error("error sending pair request"))
        }
    }
}
