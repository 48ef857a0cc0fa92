/*
 * Reports sync progress for one session, at position index, while several sessions are written in
 * turn. The progress value is the share of sessions done so far, as a percentage. Errors set the
 * shared isError flag so the caller can see that a failure happened.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.FirmwareProgress
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose
import com.ixreno.util.trySendIfNotClosed

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class SetSessionsOnDeviceItemCollector(
    private val isError: Ref.BooleanRef,
    private val producerScope: ProducerScope<BleResult<FirmwareProgress>>,
    private val index: Int,
    private val sessionData: Map<Int, TheragunFDeviceState.ThergunFSessionData?>
) : FlowCollector<BleResult<TheragunFDeviceState>> {
    override suspend fun emit(result: BleResult<TheragunFDeviceState>) {
        if (result is BleResult.Error) {
            // isError is a shared BooleanRef, so the flag stays visible to the caller after this
            // collector returns.
            isError.element = true
            // Percent uses integer division: with 3 sessions, 100 / 3 = 33, so index 2 reports 99.
            // An empty map divides by zero and throws ArithmeticException.
            producerScope.trySendAndClose(
                BleResult.Error(
                    "error sending pair request",
                    FirmwareProgress(
                        (index + 1) * (100 / sessionData.size),
                        isError = true,
                        message = "Error syncing presets"
                    )
                )
            )
        } else {
            // Non-error results only report progress through trySendIfNotClosed; the value follows
            // the same formula as the error branch.
            producerScope.trySendIfNotClosed(
                BleResult.Loading(
                    data = FirmwareProgress(
                        (index + 1) * (100 / sessionData.size)
                    )
                )
            )
        }
    }
}
