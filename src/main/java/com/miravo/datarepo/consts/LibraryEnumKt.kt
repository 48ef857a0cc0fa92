/*
 * Picks which content library applies to a device by looking up its model id in SupportedDevices.
 * The lookup result is checked first by device type and then by exact or case-insensitive model
 * id, falling back to the Theragun library. The answer is the enum constant's name string. A
 * nullable-receiver extension and a plain function share the same logic.
 */
@file:JvmName("LibraryEnumKt")

package com.miravo.datarepo.consts

import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails

/**
 * Without this JvmName, both functions would compile to the same static JVM signature taking
 * DeviceDetails and clash; Java callers see this one as currentDeviceLibraryNameOf.
 */
@JvmName("currentDeviceLibraryNameOf")
fun DeviceDetails?.getCurrentDeviceLibraryName(): String = getCurrentDeviceLibraryName(this)

/**
 * A null device yields THERAGUN_LIBRARY, the same as an unmatched one.
 */
fun getCurrentDeviceLibraryName(newDefaultDevice: DeviceDetails?): String {
    return when {
        newDefaultDevice != null -> {
            val deviceDetailById = SupportedDevices.getDeviceDetailById(newDefaultDevice.details.deviceModelId)
            when {
                // Type checks run before the model-id checks below, so a device typed GOGGLES
                // never reaches the Wave branches even if its model id is "WaveDuo".
                deviceDetailById.deviceType == SupportedDevices.DeviceType.GOGGLES -> {
                    // This comparison is exact and case-sensitive; any other goggles model id gets
                    // the first-generation library.
                    if(deviceDetailById.deviceModelId == "SmartGoggles(2nd Gen)"){
                        LibraryEnum.SMART_GOGGLES_LIBRARY_V2.name
                    }else{
                        LibraryEnum.SMART_GOGGLES_LIBRARY.name
                    }
                }
                deviceDetailById.deviceType == SupportedDevices.DeviceType.SLEEP_MASK -> {
                    LibraryEnum.SLEEP_MASK_LIBRARY.name
                }
                deviceDetailById.deviceType == SupportedDevices.DeviceType.THERAFACE -> {
                    LibraryEnum.THERAFACE_LIBRARY.name
                }
                deviceDetailById.deviceType == SupportedDevices.DeviceType.THERAGUN -> {
                    // These model ids match case-sensitively, unlike the Wave ids below, so
                    // "theragun sense" falls to THERAGUN_LIBRARY; a THERAGUN-typed "Theraface"
                    // gets the same library as a THERAFACE-typed device.
                    when (deviceDetailById.deviceModelId) {
                        "Theraface" -> {
                            LibraryEnum.THERAFACE_LIBRARY.name
                        }
                        "Theragun SENSE" -> {
                            LibraryEnum.THERAGUN_SENSE_LIBRARY.name
                        }
                        "Mini+" -> {
                            LibraryEnum.THERAGUN_MINI_PLUS_LIBRARY.name
                        }
                        "elite" -> {
                            LibraryEnum.THERAGUN_ELITE_LIBRARY.name
                        }
                        "prime" -> {
                            LibraryEnum.THERAGUN_PRIME_LIBRARY.name
                        }
                        "Theragun Relief" -> {
                            LibraryEnum.THERAGUN_RELIEF_LIBRARY.name
                        }
                        "Theragun PRO Plus" -> {
                            LibraryEnum.THERAGUN_PRO_PLUS_LIBRARY.name
                        }
                        else -> {
                            LibraryEnum.THERAGUN_LIBRARY.name
                        }
                    }


                }
                // Two model ids, fr01 and otherRoller, share the roller library; "FR01" also
                // matches because case is ignored.
                deviceDetailById.deviceModelId.equals(
                    "fr01",
                    ignoreCase = true
                ) -> {
                    LibraryEnum.WAVE_ROLLER_LIBRARY.name
                }
                deviceDetailById.deviceModelId.equals(
                    "otherRoller",
                    ignoreCase = true
                ) -> {
                    LibraryEnum.WAVE_ROLLER_LIBRARY.name
                }
                deviceDetailById.deviceModelId.equals(
                    "WaveDuo",
                    ignoreCase = true
                ) -> {
                    LibraryEnum.WAVE_DUO_LIBRARY.name
                }
                deviceDetailById.deviceModelId.equals(
                    "WaveSolo",
                    ignoreCase = true
                ) -> {
                    LibraryEnum.WAVE_SOLO_LIBRARY.name
                }
                else -> {
                    LibraryEnum.THERAGUN_LIBRARY.name
                }
            }
        }
        else -> {
            LibraryEnum.THERAGUN_LIBRARY.name
        }
    }
}
