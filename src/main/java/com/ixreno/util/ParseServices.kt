/*
 * Turns the GATT services found on a connected device into a DeviceServices record that says which
 * characteristic UUIDs to read, write, notify and indicate on. Each parser copies the full service
 * list into allServices and walks every characteristic of every service. It remembers the last
 * match for each role and stores each match as a UUIDDetails that pairs a caller-supplied key
 * string with the UUID. The first parser matches by property bits. The other two match specific
 * UUIDs and return null unless both a write and a notify characteristic turn up.
 */
package com.ixreno.util

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.ixreno.consts.model.BleDevice
import com.ixreno.model.DeviceServices
import com.ixreno.model.UUIDDetails
import java.util.UUID

object ParseServices {
  /**
   * Compared against a service UUID's most significant long shifted right by 32. A UUID whose top
   * long is 0x0000FFE000001000 shifts down to 0xFFE0.
   */
  private const val USER_UUID_SERVICE = 0xffe0L
  object TF_SERVICES_KEYS{
    const val TF_READ_CHAR = "tf_read_char"
    const val TF_READ_SERVICE = "tf_read_service"
    const val TF_WRITE_CHAR = "tf_write_char"
    const val TF_NOTIFY_CHAR = "tf_notify_char"
    const val TF_INDICATE_CHAR = "tf_indicate_char"
  }
  object THERAGUN_WAVE_SERVICES_KEYS{
    const val THERAGUN_WAVE_READ_CHAR = "therawave_read_char"
    const val THERAGUN_WAVE_READ_SERVICE = "therawave_read_service"
    const val THERAGUN_WAVE_WRITE_CHAR = "therawave_write_char"
    const val THERAGUN_F_WRITE_CHAR = "theragun_f_write_char"
    const val THERAGUN_WAVE_NOTIFY_CHAR = "therawave_notify_char"
    const val THERAGUN_F_NOTIFY_CHAR = "theragun_f_notify_char"
    const val THERAGUN_WAVE_INDICATE_CHAR = "therawave_indicate_char"
  }
  object GOGGLES_SERVICES_KEYS{
    const val GOGGLES_WRITE_CHAR = "goggles_write_char"
    const val GOGGLES_NOTIFY_CHAR = "goggles_notify_char"
  }
  object RECOVERY_AIR_SERVICES_KEYS{
    const val RECOVERY_AIR_3_WRITE_CHAR = "recovery_3_write_char"
    const val RECOVERY_AIR_3_NOTIFY_CHAR = "recovery_3_notify_char"
  }


  /**
   * Chooses characteristics only by property bits, so one characteristic can fill several roles; a
   * read plus notify one becomes both read_chara and notify_chara. Later matches overwrite earlier
   * ones. The result is never null; a role with no match just gets no entry.
   */
  fun parseTheraWaveTFServices(
    services: List<BluetoothGattService>,
    readChar: String = THERAGUN_WAVE_SERVICES_KEYS.THERAGUN_WAVE_READ_CHAR,
    readService: String = THERAGUN_WAVE_SERVICES_KEYS.THERAGUN_WAVE_READ_SERVICE,
    writeChar: String = THERAGUN_WAVE_SERVICES_KEYS.THERAGUN_WAVE_WRITE_CHAR,
    notifyChar: String = THERAGUN_WAVE_SERVICES_KEYS.THERAGUN_WAVE_NOTIFY_CHAR,
    indicateChar: String = THERAGUN_WAVE_SERVICES_KEYS.THERAGUN_WAVE_INDICATE_CHAR,
  ): DeviceServices {
    val deviceServices = DeviceServices()
    deviceServices.allServices = services
    // These are declared outside the loops, so matches from earlier services carry over unless a
    // later service offers the same role.
    var read_chara: UUID? = null
    var write_chara: UUID? = null
    var notify_chara: UUID? = null
    var indicate_chara: UUID? = null
    var read_service: UUID? = null

    for (service in services) {
      for (characteristic in service.characteristics) {
        val charaProp = characteristic.properties
        if (charaProp and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
          read_chara = characteristic.uuid
          read_service = service.uuid
          debugBleLog("read_chara=$read_chara----")
        }
        if (charaProp and BluetoothGattCharacteristic.PROPERTY_WRITE > 0) {
          write_chara = characteristic.uuid
          debugBleLog("write_chara=$write_chara----")
        }
        // Write-without-response also fills the write role. If a characteristic has both write
        // bits, both branches assign the same UUID.
        if (charaProp and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE > 0) {
          write_chara = characteristic.uuid
          debugBleLog("write_chara=$write_chara----")
        }
        if (charaProp and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
          notify_chara = characteristic.uuid
          debugBleLog("notify_chara=$notify_chara----")
        }
        if (charaProp and BluetoothGattCharacteristic.PROPERTY_INDICATE > 0) {
          indicate_chara = characteristic.uuid
          debugBleLog("indicate_chara=$indicate_chara")
        }
      }
      // Stop once the readable characteristic sits in the user service (0xFFE0)
      val currentServiceUuid = read_service?.mostSignificantBits?.shr(32)
      if (currentServiceUuid != null && currentServiceUuid == USER_UUID_SERVICE) {
        debugBleLog("breaking loop")
        break
      }
    }
    // Each list gains at most one entry per call, and a null role leaves its list untouched.
    if (read_chara != null) {
      deviceServices.read_UUID_chara.add(UUIDDetails(readChar, read_chara))
    }
    if(read_service!=null){
      deviceServices.read_UUID_service.add(UUIDDetails(readService, read_service))
    }

    if (write_chara != null) {
      deviceServices.write_UUID_chara.add(UUIDDetails(writeChar, write_chara))
    }
    if (notify_chara != null) {
      deviceServices.notify_UUID_chara.add(UUIDDetails(notifyChar, notify_chara))
    }
    if(indicate_chara!=null){
      deviceServices.indicate_UUID_chara.add(UUIDDetails(indicateChar, indicate_chara))
    }
    return deviceServices
  }

  /**
   * Matches two characteristics by UUID through BleUtil.compareUUID, ignoring property bits, and
   * scans all services without stopping early. The result carries the fixed
   * RECOVERY_AIR_SERVICES_KEYS keys.
   */
  fun parseRA3Services(services: List<BluetoothGattService>, connectedDevice: BleDevice): DeviceServices? {
    var write_chara: UUID? = null
    var notify_chara: UUID? = null
    var writeCharUID = "0000ffb100001000800000805f9b34fb"
    var notifyCharUID = "0000ffb200001000800000805f9b34fb"

    // A deviceModelId of "jetboot" swaps in a different pair of UUID strings; every other model
    // uses the defaults above.
    if (connectedDevice.deviceModelId == "jetboot") {
      writeCharUID = "6E400002B5A3F393E0A9E50E24DCCA9E"
      notifyCharUID = "6E400003B5A3F393E0A9E50E24DCCA9E"
    }
    val ra3DeviceService = DeviceServices()
    ra3DeviceService.allServices = services
    for (service in services) {
      val characteristicsArr = service.characteristics

      for (charact in characteristicsArr) {
        val charaProp = charact.properties

        if (BleUtil.compareUUID(charact.uuid, writeCharUID)) {
          write_chara = charact.uuid
          debugBleLog("write_chara=$write_chara----")
        }
        if (BleUtil.compareUUID(charact.uuid, notifyCharUID)) {
          notify_chara = charact.uuid
          debugBleLog("notify_chara=$notify_chara----")
        }
      }
    }
    // Both roles are required, so a device exposing only one of them gets null rather than a
    // partial record.
    if (write_chara == null) {
      return null
    }
    if (notify_chara == null) {
      return null
    }
    ra3DeviceService.write_UUID_chara.add(UUIDDetails(RECOVERY_AIR_SERVICES_KEYS.RECOVERY_AIR_3_WRITE_CHAR, write_chara))
    ra3DeviceService.notify_UUID_chara.add(UUIDDetails(RECOVERY_AIR_SERVICES_KEYS.RECOVERY_AIR_3_NOTIFY_CHAR, notify_chara))
    return ra3DeviceService
  }

  /**
   * Uses the same scheme as parseRA3Services, but against the short strings FFE2 for write and
   * FFE1 for notify, with keys that default to the goggles ones. Whether a short string matches a
   * full UUID is up to BleUtil.compareUUID.
   */
  fun parseCommonWriteNotifyServices(
    services: List<BluetoothGattService>,
    writeChar: String = GOGGLES_SERVICES_KEYS.GOGGLES_WRITE_CHAR,
    notifyChar: String = GOGGLES_SERVICES_KEYS.GOGGLES_NOTIFY_CHAR,
  ): DeviceServices? {
    var write_chara: UUID? = null
    var notify_chara: UUID? = null
    val writeCharUID = "FFE2"
    val notifyCharUID = "FFE1"


    val ra3DeviceService = DeviceServices()
    ra3DeviceService.allServices = services
    for (service in services) {
      val characteristicsArr = service.characteristics

      for (charact in characteristicsArr) {
        val charaProp = charact.properties

        if (BleUtil.compareUUID(charact.uuid, writeCharUID)) {
          write_chara = charact.uuid
          debugBleLog("write_chara=$write_chara----")
        }
        if (BleUtil.compareUUID(charact.uuid, notifyCharUID)) {
          notify_chara = charact.uuid
          debugBleLog("notify_chara=$notify_chara----")
        }
      }
    }
    if (write_chara == null) {
      return null
    }
    if (notify_chara == null) {
      return null
    }
    ra3DeviceService.write_UUID_chara.add(UUIDDetails(writeChar, write_chara))
    ra3DeviceService.notify_UUID_chara.add(UUIDDetails(notifyChar, notify_chara))
    return ra3DeviceService
  }
}
