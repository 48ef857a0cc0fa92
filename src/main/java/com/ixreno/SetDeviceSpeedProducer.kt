/*
 * Requests a speed change and hands its results to a SetDeviceSpeedCollector bound to the producer
 * scope.
 */
package com.ixreno

import com.ixreno.actions.device.therawave.DeviceSpeedAction
import com.ixreno.model.BleResult
import kotlinx.coroutines.channels.ProducerScope

suspend fun setDeviceSpeedProducer(scope: ProducerScope<BleResult<Boolean>>, speed: Int, hapticFeedback: Boolean) {
    DeviceSpeedAction.setSpeed(speed, hapticFeedback).collect(SetDeviceSpeedCollector(scope))
}
