/*
 * Runs the delete-all goggle record action on the caller's producer. The response is passed to a
 * collector that writes the Boolean outcome back into that same producer.
 */
package com.ixreno

import com.ixreno.actions.device.goggles.GoggleRecordOperation
import com.ixreno.model.BleResult
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<BleResult<Boolean>>.collectDeleteAllRecords() {
    // The collector receives this producer, so its result goes back to whoever launched this
    // scope.
    GoggleRecordOperation.performRecordAction(GoggleRecordOperation.GogglesRecordOperation.DELETE_ALL)
        .collect(DeleteAllRecordsCollector(this))
}
