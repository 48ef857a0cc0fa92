package com.ixreno.model

import com.ixreno.consts.model.BleDevice

/**
 * Class that keeps data about connected device and it's state
 */
data class ConnectedDeviceDetails(
        var connectedDevice: BleDevice? = null,
        var deviceServices: DeviceServices? = null,
        var connectionState: ConnectionStatus? = ConnectionStatus.DISCONNECTED
)
