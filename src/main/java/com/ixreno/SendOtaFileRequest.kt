/*
 * Collects the file-info flow that RA3FWOtaFileRequestAction builds from fileSize and fileCrc and
 * passes each emitted result, unmodified, to trySendAndClose on the producer.
 */
package com.ixreno

import com.ixreno.actions.device.ra3.firmware.RA3FWOtaFileRequestAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<WriteActionResponse>>.sendOTAFileRequest(
    fileSize: Int,
    fileCrc: Int
) {
    RA3FWOtaFileRequestAction.requestFileInfoPayload(fileSize, fileCrc)
        .collect {
            trySendAndClose(it)
        }
}
