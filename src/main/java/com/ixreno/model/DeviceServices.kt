package com.ixreno.model

import android.bluetooth.BluetoothGattService

/**
 * Class that keeps data about services of one device
 */
data class DeviceServices(
        var allServices: List<BluetoothGattService> = mutableListOf(),
        var write_UUID_chara: MutableList<UUIDDetails> = mutableListOf(),
        var read_UUID_chara: MutableList<UUIDDetails> = mutableListOf(),
        var notify_UUID_chara: MutableList<UUIDDetails> = mutableListOf(),
        var indicate_UUID_chara: MutableList<UUIDDetails> = mutableListOf(),
        var read_UUID_service: MutableList<UUIDDetails> = mutableListOf()
)
