/*
 * Reads the session name and id for slots 1 to 5 in order, each through a SessionIdErrorCollector
 * that shares one error flag. If no read failed, it sends the ids from the device state's
 * sessionDetail to the producer.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.util.getIntFromText
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class AllSessionIdsCollector(private val manager: TheraGunFBleManager, private val producer: ProducerScope<BleResult<List<Int>>>): FlowCollector<BleResult<Boolean>> {

    override suspend fun emit(value: BleResult<Boolean>) {
        var isError = Ref.BooleanRef()
        for (index in 1..5) {
            manager.readSessionNameAndIds(index).collect(
                SessionIdErrorCollector(isError, producer)
            )
        }
        if (!isError.element) {
            val sessionIds: MutableList<Int> = mutableListOf<Int>()
            val deviceState = manager.getDeviceState()
            val dict = deviceState.sessionDetail
            for (index in 1..5) {
                if (dict.contains(index)) {
                    // Absent slots are skipped and a null id becomes 0, so only present slots add
                    // an entry, in slot order.
                    sessionIds.add(dict[index]?.sessionId?.getIntFromText() ?: 0)
                }
            }
            producer.trySendAndClose(BleResult.Success(sessionIds))
        }
    }
}
