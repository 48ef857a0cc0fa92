/*
 * Keeps a fixed catalog of device models and answers capability questions about a paired
 * DeviceDetails, mostly by its model id. getDevices builds the catalog once, on first use.
 * getDeviceDetailById, getSupportedDevicesList, the lowercase id list and the speed conversion all
 * read from it, and any id the catalog lacks resolves to the OTHER entry. Most of the yes/no
 * predicates skip the catalog and compare the model id with DEVICE_MODEL constants, sometimes
 * adding a product code, firmware version or feature flag. Category tabs and not-supported details
 * come from separate lists that are rebuilt on every call.
 */
package com.miravo.datarepo.consts.supporteddevices

import com.ixreno.consts.SupportedBleDevices
import com.miravo.R
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.supporteddevices.model.DeviceCategoryModel
import com.miravo.datarepo.consts.supporteddevices.model.DeviceNotSupportedModel
import com.miravo.datarepo.consts.supporteddevices.model.DeviceSupportedSpeed
import com.miravo.datarepo.consts.supporteddevices.model.GogglesDeviceDetail
import com.miravo.datarepo.consts.supporteddevices.model.RecoveryAirDeviceDetail
import com.miravo.datarepo.consts.supporteddevices.model.SleepMaskDeviceDetail
import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice
import com.miravo.datarepo.consts.supporteddevices.model.TherafaceDeviceDetail
import com.miravo.datarepo.consts.supporteddevices.model.TheragunDeviceDetail
import com.miravo.datarepo.consts.supporteddevices.model.WaveDeviceDetail
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.isDeviceCollection
import com.miravo.manager.featureflag.FeatureFlagManager
import com.miravo.utils.ComparableVersion
import com.miravo.utils.TheraBodyUtils
import java.util.Locale

/**
 * Stateless apart from two lazy lists. Each is built on first access and then reused, so the
 * catalog order and contents are fixed for the life of the process.
 */
object SupportedDevices {

    /**
     * This function will provide device generation on the basis of model ID
     * It will also have special logic for gen5 Prime and Elite
     */
    fun getDeviceGenerationType(deviceModelId: String, productCode: Int? = null): DeviceGeneration? {
        // A when on a String uses equals, so the match is exact and case-sensitive. "Elite" gets
        // null here, while getDeviceDetailById would still find it. Any model not listed, such as
        // TG_SENSE or the Wave ids, also yields null.
        return when (deviceModelId) {
            // These three ids are also exactly the set isRA3Device accepts. Keep the two lists in
            // step when adding a Recovery Air model.
            DEVICE_MODEL.RECOVERY_AIR_JETBOOTS, DEVICE_MODEL.RECOVERY_AIR_PRIME_3, DEVICE_MODEL.RECOVERY_AIR_PRO_3 -> {
                DeviceGeneration.Generation3
            }
            DEVICE_MODEL.GOGGLES_2ND_GEN -> {
                DeviceGeneration.Generation2
            }
            DEVICE_MODEL.G5_PRO -> {
                DeviceGeneration.Generation5
            }
            DEVICE_MODEL.GOGGLES -> {
                DeviceGeneration.Generation1
            }
            DEVICE_MODEL.PRO -> {
                DeviceGeneration.Generation4
            }
            DEVICE_MODEL.MINI -> {
                DeviceGeneration.Generation1
            }
            DEVICE_MODEL.MINI_PLUS -> {
                DeviceGeneration.Generation2
            }
            DEVICE_MODEL.ELIT -> {
                // The product code decides between generations for the same model id. For example,
                // ELIT with productCode 12 gives Generation5, ELIT with 3 gives Generation4, and
                // ELIT with no product code falls back to Generation4.
                if (productCode != null && DEVICE_MODEL.isGen5Elite(productCode)) {
                    DeviceGeneration.Generation5
                } else {
                    DeviceGeneration.Generation4
                }
            }
            DEVICE_MODEL.PRIME -> {
                // Same pattern as ELIT, but keyed on 11. PRIME with a null product code is
                // reported as Generation4.
                if (productCode != null && DEVICE_MODEL.isGen5Prime(productCode)){
                    DeviceGeneration.Generation5
                } else {
                    DeviceGeneration.Generation4
                }
            }
            else -> null
        }
    }



    /**
     * The values are compared against DeviceDetails.details.deviceModelId. Some callers match them
     * exactly and others ignore case, so the spelling and case here matter.
     */
    object DEVICE_MODEL {
        const val PRO = "pro"
        const val ELIT = "elite"

        //Gen5 Prime is told apart from older Primes by its product code
        const val PRIME = "prime"

        /**
         * LIV2 has no catalog entry of its own. It appears only as PRIME's legacyDeviceModelId, so
         * getDeviceDetailById("liv2") resolves to the OTHER entry.
         */
        const val LIV = "liv"
        const val LIV2 = "liv2"
        const val MINI = "mini"
        const val G2PRO_G1 = "g2pro_g1"
        const val G3PRO = "g3pro"
        const val G3 = "g3"
        const val OTHER = "other"
        const val OTHER_ROLLER = "otherRoller"
        const val WAVE_ROLLER = "fr01"
        const val WAVE_DUO = "WaveDuo"
        const val WAVE_SOLO = "WaveSolo"
        /**
         * G5_PRO, MINI_PLUS and the goggles ids contain capitals, spaces or symbols. Exact-match
         * checks such as getDeviceGenerationType and isDevicePresetsSupported need the id in
         * exactly this form.
         */
        const val G5_PRO = "Theragun Pro"
        const val MINI_PLUS = "Mini+"
        const val GOGGLES = "SmartGoggles"
        const val GOGGLES_2ND_GEN = "SmartGoggles(2nd Gen)"
        const val RECOVERY_AIR_JETBOOTS = "jetboot"
        const val RECOVERY_AIR_PRO_3 = "ra-pro"
        const val RECOVERY_AIR_PRIME_3 = "ra-prime"
        const val RECOVERY_AIR_JETBOOT_PRIME = "Jetboots Prime"
        const val RECOVERY_AIR_JETBOOT_PRO_PLUS = "Jetboots PRO Plus"
        const val SLEEP_MASK = "SleepMask"
        const val THERAFACE = "Theraface"
        const val THERAFACE_MASK = "Theraface_Mask"
        const val THERAFACE_DEPUFFING_WAND = "TheraFace Depuffing Wand"
        const val TG_RELIEF = "Theragun Relief"
        const val TG_SENSE = "Theragun SENSE"
        const val TG_PRO_PLUS = "Theragun PRO Plus"
        const val TG_PRIME_PLUS = "Theragun Prime Plus 6"

        /**
         * Special method to point if Elite is Gen5 or not
         * Gen5 Elites have productcode C (12)
        */
        fun isGen5Elite(productCode: Int): Boolean {
            // Exact comparison, so only product code 12 counts. Callers must first check that the
            // model is ELIT, because this method does not look at the model id.
            return productCode == 12
        }

        /**
         * Special method to point if Prime is Gen5 or not
         * Gen5 Primes have productcode B (11)
         */
        fun isGen5Prime(productCode: Int): Boolean {
            // Exact comparison against 11 with no model check. It is only meaningful after the id
            // has matched PRIME.
            return productCode == 11
        }
    }


//------------------------------------

    //firmware version expected for pro and elite
    private const val MIN_FW_VERSION_FOR_PRESETS = "2.1.9"


    /**
     * This function will return whether the device firmware supports presets
     */
    fun isDeviceOnSupportedPresetFirmware(device: DeviceDetails): Boolean {
        // Does not look at the model. It compares the device firmware with the preset constant,
        // not with the catalog's minFirmwareVersion. The two happen to hold the same string for
        // PRO and ELIT, but changing one does not change the other.
        val current = ComparableVersion(device.details.firmwareVersion)
        val expected = ComparableVersion(MIN_FW_VERSION_FOR_PRESETS)
        // The result is whatever isVersionEqualOrHigher reports for current against expected. The
        // if and the two returns amount to returning that boolean directly.
        if (TheraBodyUtils.isVersionEqualOrHigher(current, expected)) {
            return true
        }

        return false
    }

    /**
     * This function will return the device happen support preset or not
     */
    fun isDeviceHasPresetSupport(device: DeviceDetails): Boolean {
        // Case-insensitive match on PRO or ELIT only. This is a different set from
        // isDevicePresetsSupported, which covers G5_PRO, TG_SENSE and TG_PRO_PLUS, so the two
        // checks answer different questions.
        return device.details.deviceModelId.equals(DEVICE_MODEL.PRO,true) || device.details.deviceModelId.equals(DEVICE_MODEL.ELIT,true)
    }

    /**
     * This function will return the device happen support preset or not
     */
    fun isDeviceHasNewGen5PresetSupport(device: DeviceDetails?): Boolean {
        // Safe on null: a null device leaves a null receiver, and comparing null with a non-null
        // constant gives false.
        return device?.details?.deviceModelId.equals(DEVICE_MODEL.G5_PRO,true)
    }

    /**
     * This function will return the FW supported or not
     */
    fun isDeviceOnSupportedFirmware(device: DeviceDetails): Boolean {
        // Pro and Elite skip the check unless a firmware update is forced
        if ((device.details.deviceModelId == DEVICE_MODEL.PRO ||
                    device.details.deviceModelId == DEVICE_MODEL.ELIT)
            && !FeatureFlagManager.isFeatureEnabled("force_firmware_update")) {
            // The check is an exact, case-sensitive match. Because of short-circuiting, the
            // feature flag is read only for PRO or ELIT, and with the flag off those two are never
            // version-checked.
            return true
        }
        // Every other model, and PRO or ELIT when the flag is on, is checked against the catalog
        // minimum. An id the catalog does not know uses the OTHER entry's minFirmwareVersion.
        val current = ComparableVersion(device.details.firmwareVersion)

        // The minimum always comes from the master's model id, never from a slave's own model.
        val expected =  ComparableVersion(getDeviceDetailById(device.details.deviceModelId).minFirmwareVersion)

        // Collections are judged on the master first, then on each slave. The first version below
        // the minimum returns false.
        if (device.isDeviceCollection()) {
            // if device is collection then before really getting valid fw check for its slave device
            // collection is supported only if the master and all slave devices are supported
            if (!TheraBodyUtils.isVersionEqualOrHigher(current, expected)) {
                return false
            }

            // Every slave is compared against the master model's minimum. An empty slave list
            // passes once the master has passed.
            for (deviceDetails in device.slaveDevice) {
                val slaveFw = ComparableVersion(deviceDetails.firmwareVersion)
                if (!TheraBodyUtils.isVersionEqualOrHigher(slaveFw, expected)) {
                    return false
                }
            }

            return true
        } else if (TheraBodyUtils.isVersionEqualOrHigher(current, expected)) {
            return true
        }

        return false
    }

    /**
     * This function will return the device type roller or not
     */
    fun isDeviceTypeRoller(device: DeviceDetails?): Boolean {
        // A null device gives false. An unknown id resolves to OTHER, whose type is THERAGUN, so
        // unknown models are never treated as rollers.
        return device != null && getDeviceDetailById(device.details.deviceModelId).deviceType == DeviceType.ROLLER
    }

    /**
     * This function will return whether the device is one of the Theragun F-series models
     */
    fun isTheragunFseriesDevice(device: DeviceDetails?): Boolean {
        // Exact match against the four ids. A null device or null details gives a null id, which
        // falls to false.
        return when (device?.details?.deviceModelId) {
            DEVICE_MODEL.TG_PRIME_PLUS,
            DEVICE_MODEL.TG_PRO_PLUS,
            DEVICE_MODEL.TG_RELIEF,
            DEVICE_MODEL.TG_SENSE,
            -> true
            else -> false
        }
    }

    /**
     * This function will return whether onboarding is supported for the given model
     */
    fun isOnBoardingSupportedDevice(deviceModelId: String?, productCode: Int?): Boolean {
        // A null id matches no branch and gives false. PRIME is accepted for any product code,
        // while ELIT is accepted only as a Gen5 Elite.
        return when (deviceModelId) {
            DEVICE_MODEL.MINI_PLUS,
            DEVICE_MODEL.TG_SENSE,
            DEVICE_MODEL.TG_RELIEF,
            DEVICE_MODEL.TG_PRO_PLUS,
            DEVICE_MODEL.TG_PRIME_PLUS,
            DEVICE_MODEL.THERAFACE,
            DEVICE_MODEL.SLEEP_MASK,
            DEVICE_MODEL.PRIME,
            DEVICE_MODEL.GOGGLES_2ND_GEN,
            -> true
            // For example, ELIT with productCode 12 returns true, and ELIT with 4 or with null
            // returns false.
            DEVICE_MODEL.ELIT -> productCode != null && DEVICE_MODEL.isGen5Elite(productCode)
            else -> false
        }
    }

    /**
     * This function will provide list of support theragun/device list which should be shown on device list screen for user to pair
     */
    fun getSupportedDevicesList(deviceType: DeviceType = DeviceType.THERAGUN): List<SupportedDevice> {
        // Keeps catalog order, so reordering getDevices reorders the pairing screen. G5_PRO is set
        // not to display and never appears here, even though it resolves by id.
        val list = ArrayList<SupportedDevice>()
        for (device in supportedDevices) {
            if (device.deviceType == deviceType && device.isDisplayOnList) {
                list.add(device)
            }
        }
        return list
    }

    /**
     * This will provide device detail if can be found in supported devices array.
     * If not any device then will return other
     */
    fun getDeviceDetailById(modelId: String?): SupportedDevice {
        // Case-insensitive, first match wins, so the catalog order settles ties. A null id matches
        // nothing and lands on OTHER. The fallback recursion ends only because an OTHER entry
        // exists; removing or renaming that entry would make this call recurse without end.
        return supportedDevices.firstOrNull {
            it.deviceModelId.equals(modelId, true)
        } ?: getDeviceDetailById(DEVICE_MODEL.OTHER)
    }

    /**
     * This will provide all model in lower case
     */
    val supportedDeviceModelIds by lazy { getModelIds() }
    /**
     * Lazy because supportedDevices is declared below. An eager initializer would run during
     * object initialisation, before that delegate is assigned, and fail.
     */
    private fun getModelIds(): List<String> {
        val list = ArrayList<String>()
        for (device in supportedDevices) {
            // Lowercasing with Locale.ENGLISH avoids locale-specific rules, such as the Turkish
            // dotless i, that would change ids under some device languages.
            list.add(device.deviceModelId.lowercase(Locale.ENGLISH))
        }
        return list
    }

    /**
     * The id list is built once and covers every catalog entry, including hidden and
     * isDeviceSupportedInApp = false ones, so those ids also answer true. Input is lowercased the
     * same way, which makes the check case-insensitive.
     */
    fun isSupportedModelId(modelId: String): Boolean {
        return supportedDeviceModelIds.contains(modelId.lowercase(Locale.ENGLISH))
    }

    /**
     * This will provide list of all supported theragun/device detail
     */
    private val supportedDevices by lazy { getDevices() }
    /**
     * Order matters twice. It drives the order of getSupportedDevicesList and decides which entry
     * firstOrNull returns if two ids ever collide case-insensitively. Each entry is a fresh detail
     * object filled in through apply.
     */
    private fun getDevices(): List<SupportedDevice> {
        val devices = ArrayList<SupportedDevice>()
        devices.add(
            TheragunDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.TG_PRO_PLUS
                hasBluetooth = true

                displayName = R.string.device_name_pro_plus
                smallScreenDisplayName = R.string.small_screen_device_name_pro_plus
                deviceListImageResourceId = R.drawable.img_theragun_pro_plus
                deviceType = DeviceType.THERAGUN
                supportFreestylePlayer = false
            },
        )
        devices.add(
            TheragunDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.TG_PRIME_PLUS
                hasBluetooth = true

                displayName = R.string.device_name_prime_plus
                smallScreenDisplayName = R.string.small_screen_device_name_prime_plus
                deviceListImageResourceId = R.drawable.img_theragun_prime_plus
                deviceType = DeviceType.THERAGUN
                supportFreestylePlayer = false
            },
        )
        devices.add(
            TheragunDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.TG_SENSE
                hasBluetooth = true
                minFirmwareVersion = "1.0.5"

                displayName = R.string.device_name_sense
                smallScreenDisplayName = R.string.small_screen_device_name_sense
                deviceListImageResourceId = R.drawable.img_theragun_sense
                deviceType = DeviceType.THERAGUN
                supportFreestylePlayer = false
            },
        )
        devices.add(
            TheragunDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.TG_RELIEF
                hasBluetooth = false

                displayName = R.string.device_name_relief
                smallScreenDisplayName = R.string.small_screen_device_name_relief
                deviceListImageResourceId = R.drawable.img_theragun_relief
                deviceType = DeviceType.THERAGUN
            },
        )
        // PRO's minFirmwareVersion is only consulted when the force_firmware_update flag is on.
        // Without the flag, isDeviceOnSupportedFirmware accepts PRO before reading it.
        devices.add(
            TheragunDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.PRO
                hasBluetooth = true

                displayName = R.string.device_name_pro
                smallScreenDisplayName = R.string.small_screen_device_name_pro
                deviceListImageResourceId = R.drawable.img_theragun_pro
                deviceType = DeviceType.THERAGUN
                minFirmwareVersion = "2.1.9"
                supportFreestylePlayer = true
            },
        )

        // Reuses PRO's name and image strings but is hidden from the pairing list. It still
        // resolves by id, and its catalog minimum is the one isDeviceOnSupportedFirmware applies
        // to it.
        devices.add(
            TheragunDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.G5_PRO
                hasBluetooth = true

                displayName = R.string.device_name_pro
                smallScreenDisplayName = R.string.small_screen_device_name_pro
                deviceListImageResourceId = R.drawable.img_theragun_pro
                deviceType = DeviceType.THERAGUN
                minFirmwareVersion = "0.2.4"
                isDisplayOnList = false
                supportFreestylePlayer = true
            },
        )

        devices.add(
            TheragunDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.ELIT
                hasBluetooth = true

                displayName = R.string.device_name_elite
                smallScreenDisplayName = R.string.small_screen_device_name_elite
                deviceListImageResourceId = R.drawable.img_theragun_elite
                deviceType = DeviceType.THERAGUN
                minFirmwareVersion = "2.1.9"
                supportFreestylePlayer = true
            },
        )
        // PRIME carries LIV2 as its legacy id. Lookups by "liv2" through getDeviceDetailById do
        // not use this field and fall back to OTHER.
        devices.add(
            TheragunDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.PRIME
                hasBluetooth = true

                displayName = R.string.device_name_prime
                smallScreenDisplayName = R.string.small_screen_device_name_prime
                legacyDeviceModelId = DEVICE_MODEL.LIV2
                deviceListImageResourceId = R.drawable.img_theragun_prime
                deviceType = DeviceType.THERAGUN
                supportFreestylePlayer = true
            },
        )
        // MINI_PLUS and the older MINI below share device_name_mini and differ in image. The
        // device_generation subtitle is set on both.
        devices.add(
            TheragunDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.MINI_PLUS
                hasBluetooth = true

                displayName = R.string.device_name_mini
                smallScreenDisplayName = R.string.small_screen_device_name_mini
                deviceListImageResourceId = R.drawable.img_theragun_mini_plus
                deviceType = DeviceType.THERAGUN
                supportFreestylePlayer = true
                deviceListSubtitle = R.string.device_generation
            },
        )
        // Wave entries are the only ones with speed tables, and getSpeedValue relies on these
        // being WaveDeviceDetail instances. The first number in each pair runs from
        // minSupportedSpeed to maxSupportedSpeed.
        devices.add(
            WaveDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.WAVE_ROLLER
                hasBluetooth = true

                displayName = R.string.device_name_wave_roller
                smallScreenDisplayName = R.string.small_screen_device_name_wave_roller
                deviceListImageResourceId = R.drawable.img_theragun_waveroller
                deviceType = DeviceType.ROLLER
                supportFreestylePlayer = true
                minSupportedSpeed = 1
                maxSupportedSpeed = 5
                // getSpeedValue scans these pairs in order and returns the first match. Each value
                // should appear once per side, or a later duplicate is never reached.
                supportedSpeedValues = listOf(
                    DeviceSupportedSpeed(1, 150),
                    DeviceSupportedSpeed(2, 275),
                    DeviceSupportedSpeed(3, 350),
                    DeviceSupportedSpeed(4, 415),
                    DeviceSupportedSpeed(5, 470),
                )
            },
        )
        devices.add(
            WaveDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.WAVE_SOLO
                hasBluetooth = true

                displayName = R.string.device_name_wave_solo
                smallScreenDisplayName = R.string.small_screen_device_name_wave_solo
                deviceListImageResourceId = R.drawable.img_wave_serires_solo
                deviceType = DeviceType.ROLLER
                supportFreestylePlayer = true
                minSupportedSpeed = 1
                maxSupportedSpeed = 3
                supportedSpeedValues = listOf(
                    DeviceSupportedSpeed(1, 1920),
                    DeviceSupportedSpeed(2, 2520),
                    DeviceSupportedSpeed(3, 3120),
                )
            },
        )
        devices.add(
            WaveDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.WAVE_DUO
                hasBluetooth = true

                displayName = R.string.device_name_wave_duo
                smallScreenDisplayName = R.string.small_screen_device_name_wave_duo
                deviceListImageResourceId = R.drawable.img_wave_serires_duo
                deviceType = DeviceType.ROLLER
                supportFreestylePlayer = true
                minSupportedSpeed = 1
                maxSupportedSpeed = 5
                supportedSpeedValues = listOf(
                    DeviceSupportedSpeed(1, 30),
                    DeviceSupportedSpeed(2, 45),
                    DeviceSupportedSpeed(3, 65),
                    DeviceSupportedSpeed(4, 80),
                    DeviceSupportedSpeed(5, 100),
                )
            },
        )
        // No speed table is set. getSpeedValue does not list OTHER_ROLLER among its ids anyway, so
        // speeds for it pass through unchanged.
        devices.add(
            WaveDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.OTHER_ROLLER
                hasBluetooth = false

                displayName = R.string.other_roller
                smallScreenDisplayName = R.string.small_screen_other
                deviceListImageResourceId = R.drawable.img_wave_serires_other
                deviceType = DeviceType.ROLLER
            },
        )

        devices.add(
            TheragunDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.G3PRO
                hasBluetooth = false

                displayName = R.string.device_name_g3pro
                smallScreenDisplayName = R.string.small_screen_device_name_g3pro
                deviceListImageResourceId = R.drawable.img_theragun_g3pro
                deviceType = DeviceType.THERAGUN
            },
        )
        devices.add(
            TheragunDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.G3
                hasBluetooth = false

                displayName = R.string.device_name_g3
                smallScreenDisplayName = R.string.small_screen_device_name_g3
                deviceListImageResourceId = R.drawable.img_theragun_g3
                deviceType = DeviceType.THERAGUN
            },
        )
        devices.add(
            TheragunDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.MINI
                hasBluetooth = false

                displayName = R.string.device_name_mini
                smallScreenDisplayName = R.string.small_screen_device_name_mini
                deviceListImageResourceId = R.drawable.img_theragun_mini
                deviceType = DeviceType.THERAGUN
                deviceListSubtitle = R.string.device_generation
            },
        )
        devices.add(
            TheragunDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.G2PRO_G1
                hasBluetooth = false

                displayName = R.string.device_name_g2pro_g1
                smallScreenDisplayName = R.string.small_screen_device_name_g2pro_g1
                deviceListImageResourceId = R.drawable.img_theragun_g2pro_g1
                deviceType = DeviceType.THERAGUN
            },
        )
        devices.add(
            TheragunDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.LIV
                hasBluetooth = false

                displayName = R.string.device_name_liv
                smallScreenDisplayName = R.string.small_screen_device_name_liv
                deviceListImageResourceId = R.drawable.img_theragun_liv
                deviceType = DeviceType.THERAGUN
            },
        )
        // This entry is the fallback for every unknown or null model id in getDeviceDetailById.
        // Its deviceType THERAGUN is why unknown models count as Theragun in isDeviceTypeTheragun.
        devices.add(
            TheragunDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.OTHER
                hasBluetooth = false

                displayName = R.string.other_device
                smallScreenDisplayName = R.string.small_screen_other
                deviceListImageResourceId = R.drawable.img_theragun_other
                deviceType = DeviceType.THERAGUN
            },
        )

        // Entries with isDeviceSupportedInApp = false still resolve by id.
        // getDeviceNotSupportedDetails has a matching row for this id.
        devices.add(
            RecoveryAirDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.RECOVERY_AIR_JETBOOT_PRO_PLUS

                deviceListDisplayName = R.string.device_name_recovery_air_jetboot_pro_plus
                deviceListImageResourceId = R.drawable.img_jetboot_pro_plus
                deviceListSubtitle = 0
                deviceType = DeviceType.RECOVERY_AIR
                isDeviceSupportedInApp = false
            },
        )

        devices.add(
            RecoveryAirDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.RECOVERY_AIR_JETBOOT_PRIME

                deviceListDisplayName = R.string.device_name_recovery_air_jetboot_prime
                deviceListImageResourceId = R.drawable.img_jetboot_prime
                deviceType = DeviceType.RECOVERY_AIR
                isDeviceSupportedInApp = false
            },
        )

        // These three Recovery Air entries have Bluetooth and firmware minimums. The two Jetboot
        // entries above have neither and are marked as not supported in the app.
        devices.add(
            RecoveryAirDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.RECOVERY_AIR_JETBOOTS
                hasBluetooth = true

                displayName = R.string.device_name_recovery_air_jetboots
                deviceListDisplayName = R.string.device_name_recovery_air_jetboots
                smallScreenDisplayName = R.string.small_screen_device_name_recovery_air_jetboots
                deviceListImageResourceId = R.drawable.img_jetboots
                deviceType = DeviceType.RECOVERY_AIR
                minFirmwareVersion = "1.3.4"
                deviceListSubtitle = R.string.device_generation
            },
        )

        devices.add(
            RecoveryAirDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.RECOVERY_AIR_PRO_3
                hasBluetooth = true

                displayName = R.string.device_name_recovery_air_pro_current_gen
                deviceListDisplayName = R.string.device_name_recovery_air_pro_current_gen
                smallScreenDisplayName = R.string.small_screen_device_name_recovery_air_pro_current_gen
                deviceListImageResourceId = R.drawable.img_recovery_air_pro_current_gen
                deviceType = DeviceType.RECOVERY_AIR
                minFirmwareVersion = "1.2.3"
                deviceListSubtitle = R.string.device_generation
            },
        )

        devices.add(
            RecoveryAirDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.RECOVERY_AIR_PRIME_3
                hasBluetooth = true

                displayName = R.string.device_name_recovery_air_prime
                deviceListDisplayName = R.string.device_name_recovery_air_prime
                smallScreenDisplayName = R.string.small_screen_device_name_recovery_air_prime
                deviceListImageResourceId = R.drawable.recovery_air_prime
                deviceType = DeviceType.RECOVERY_AIR
                minFirmwareVersion = "1.2.8"
                deviceListSubtitle = R.string.device_generation
            },
        )

        // displayName uses the small-screen string, and the full name goes to
        // deviceListDisplayName and deviceScanningListDisplayName.
        devices.add(
            GogglesDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.GOGGLES_2ND_GEN
                hasBluetooth = true

                displayName = R.string.small_screen_device_name_goggles
                deviceListDisplayName = R.string.device_name_goggles
                deviceScanningListDisplayName = R.string.device_name_goggles
                smallScreenDisplayName = R.string.small_screen_device_name_goggles
                deviceListImageResourceId = R.drawable.img_smart_goggles_second_gen
                deviceType = DeviceType.GOGGLES
                deviceListSubtitle = R.string.device_generation
            },
        )
        devices.add(
            GogglesDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.GOGGLES
                hasBluetooth = true

                displayName = R.string.device_name_goggles
                smallScreenDisplayName = R.string.small_screen_device_name_goggles
                deviceListImageResourceId = R.drawable.img_smart_goggles
                deviceType = DeviceType.GOGGLES
                minFirmwareVersion = "2.1.67"
                deviceListSubtitle = R.string.device_generation
            },
        )
        devices.add(
            SleepMaskDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.SLEEP_MASK
                hasBluetooth = false

                displayName = R.string.device_name_sleep_mask
                smallScreenDisplayName = R.string.device_name_sleep_mask
                deviceListImageResourceId = R.drawable.img_device_type_sleep_mask
                deviceType = DeviceType.SLEEP_MASK
            },
        )
        // TherafaceDeviceDetail is used for three ids here, but only THERAFACE leaves
        // isDeviceSupportedInApp untouched. The wand and mask entries set it to false, and both
        // have rows in getDeviceNotSupportedDetails.
        devices.add(
            TherafaceDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.THERAFACE
                hasBluetooth = true

                displayName = R.string.device_name_theraface
                deviceListDisplayName = R.string.device_list_name_theraface
                smallScreenDisplayName = R.string.small_screen_device_name_theraface
                deviceScanningListDisplayName = R.string.device_list_name_theraface
                deviceListImageResourceId = R.drawable.img_theraface
                deviceType = DeviceType.THERAFACE
                deviceListSubtitle = R.string.including_led_edition
            },
        )
        devices.add(
            TherafaceDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.THERAFACE_DEPUFFING_WAND

                deviceListDisplayName = R.string.device_name_depuffing_wand
                deviceListImageResourceId = R.drawable.img_depuffing_wand
                deviceType = DeviceType.THERAFACE
                isDeviceSupportedInApp = false
            },
        )
        devices.add(
            TherafaceDeviceDetail().apply {
                deviceModelId = DEVICE_MODEL.THERAFACE_MASK
                hasBluetooth = false

                displayName = R.string.device_name_theraface_mask
                deviceListDisplayName = R.string.device_list_name_theraface_mask
                smallScreenDisplayName = R.string.device_list_name_theraface_mask
                deviceListImageResourceId = R.drawable.img_theraface_mask
                deviceType = DeviceType.THERAFACE
                isDeviceSupportedInApp = false
            },
        )
        return devices
    }

    /**
     * This function will return the device preset support happen or not
     */
    fun isDevicePresetsSupported(device: DeviceDetails?): Boolean {
        // Reads hasBluetooth from the paired device's own details, not from the catalog. A null
        // device or details becomes false through the elvis and exits here.
        if (!(device?.details?.hasBluetooth ?: false)) {
            return false
        }

        // Exact, case-sensitive match. With Bluetooth present, only G5_PRO, TG_SENSE and
        // TG_PRO_PLUS return true.
        return device?.details?.deviceModelId == DEVICE_MODEL.G5_PRO ||
                device?.details?.deviceModelId == DEVICE_MODEL.TG_SENSE ||
                device?.details?.deviceModelId == DEVICE_MODEL.TG_PRO_PLUS
    }

    /**
     * This function will return whether attachments should be shown in save
     * Currently only Theragun Prime Plus shows them
     */
    fun isShowAttachmentsInSave(device: DeviceDetails?): Boolean {
        // Exact match. A null device gives a null id, which differs from the constant and returns
        // false.
        return device?.details?.deviceModelId == DEVICE_MODEL.TG_PRIME_PLUS
    }


    /**
     * This function will handle setting/changing language supported or not for given device
     */
    fun isDeviceLanguageSupported(device: DeviceDetails?): Boolean {
        // Same exact-match style as isDevicePresetsSupported but without the Bluetooth check. A
        // null device returns false.
        return device?.details?.deviceModelId == DEVICE_MODEL.TG_SENSE ||
                device?.details?.deviceModelId == DEVICE_MODEL.TG_PRO_PLUS
    }

    /**
     * This function will return the device type theragun or not
     */
    fun isDeviceTypeTheragun(device: DeviceDetails?): Boolean {
        // Unlike the roller and recovery checks, a null device returns true here. An unknown id
        // also returns true, because it resolves to OTHER, whose type is THERAGUN.
        return device == null || getDeviceDetailById(device.details.deviceModelId).deviceType == DeviceType.THERAGUN
    }

    /**
     * This function will return the device type RA3 (Recovery Air) or not
     */
    fun isRA3Device(deviceModelId:String?): Boolean {
        return when(deviceModelId){
            // Exact match. These are the same three ids that getDeviceGenerationType maps to
            // Generation3.
            DEVICE_MODEL.RECOVERY_AIR_JETBOOTS,
            DEVICE_MODEL.RECOVERY_AIR_PRO_3,
            DEVICE_MODEL.RECOVERY_AIR_PRIME_3,  -> true
            else -> false
            }
    }

    /**
     * This function will return the device type RECOVERY_AIR or not
     */
    fun isDeviceTypeRecovery(device: DeviceDetails?): Boolean {
        // A null device gives false. Unknown ids resolve to OTHER and so are never RECOVERY_AIR.
        return device != null && getDeviceDetailById(device.details.deviceModelId).deviceType == DeviceType.RECOVERY_AIR
    }

    /**
     * This function will map the device type to its BLE device type
     */
    fun DeviceType.toBleType(): SupportedBleDevices.BleDeviceType {
        // SLEEP_MASK, POWERDOT, RECOVERY_THERM and THERACUP have no BLE mapping of their own and
        // land on the THERAGUN type through else.
        return when(this){
            DeviceType.ROLLER -> SupportedBleDevices.BleDeviceType.ROLLER
            DeviceType.THERAGUN -> SupportedBleDevices.BleDeviceType.THERAGUN
            DeviceType.RECOVERY_AIR -> SupportedBleDevices.BleDeviceType.RECOVERY_AIR
            DeviceType.GOGGLES -> SupportedBleDevices.BleDeviceType.GOOGLES
            DeviceType.THERAFACE-> SupportedBleDevices.BleDeviceType.THERAFACE

            else -> {SupportedBleDevices.BleDeviceType.THERAGUN }
        }
    }

    /**
     * This api will provide the display speed value. In case of collection device it is use to get correct index
     */
    fun getDisplaySpeedFromActualSpeed(
        speed: Int,
        currentDevice: DeviceDetails?,
    ): Int {
        // Converts a value received from the device into the one shown to the user. Unknown
        // devices, and values missing from the table, come back unchanged.
        return getSpeedValue(speed, false, currentDevice)
    }

    /**
     * This api will provide the internal speed value. In case of collection device it is use to get correct speed
     */
    fun getActualSpeedFromDisplaySpeed(
        speed: Int,
        currentDevice: DeviceDetails?,
    ): Int {
        // The reverse direction, turning a user-facing value into the one sent to the device, with
        // the same pass-through rules.
        return getSpeedValue(speed, true, currentDevice)
    }


    /**
     * Shared by both converters. returnActualSpeed picks which side of each table pair is matched
     * and which side is returned. For WAVE_ROLLER, a speed of 300 appears on neither side of its
     * table and is returned as 300 in both directions.
     */
    fun getSpeedValue(
        speed: Int,
        returnActualSpeed: Boolean,
        currentDevice: DeviceDetails?,
    ): Int {
        // With no device there is no table to consult, so the speed is treated as already correct.
        if (currentDevice == null) {
            return speed
        }

        // Exact, case-sensitive match on the three Wave ids. Every other model, including
        // OTHER_ROLLER, skips the table and returns the input.
        when (currentDevice.details.deviceModelId) {
            DEVICE_MODEL.WAVE_SOLO, DEVICE_MODEL.WAVE_DUO,DEVICE_MODEL.WAVE_ROLLER -> {
                val deviceModelType =
                    getDeviceDetailById(currentDevice.details.deviceModelId)
                // Guards the smart cast. If the catalog entry for a Wave id were not a
                // WaveDeviceDetail, the input is returned as-is.
                if (deviceModelType !is WaveDeviceDetail) {
                    return speed
                }

                // Linear scan that stops at the first entry whose matched side equals speed. If
                // nothing matches, control falls through to the final return.
                for (i in deviceModelType.supportedSpeedValues) {
                    if (returnActualSpeed) {
                        if (i.displaySpeed == speed) {
                            return i.actualSpeed
                        }
                    } else {
                        if (i.actualSpeed == speed) {
                            return i.displaySpeed
                        }
                    }
                }
            }
        }
        return speed
    }

    /**
     * value is a lowercase key. For POWERDOT, RECOVERY_THERM and THERACUP it also serves as the
     * model id in getDeviceNotSupportedDetails, since those types have no DEVICE_MODEL constant.
     */
    enum class DeviceType(val value: String) {
        THERAGUN("theragun"),
        ROLLER("waveseries"),
        RECOVERY_AIR("recoveryair"),
        GOGGLES("smartgoggle"),
        SLEEP_MASK("sleepmask"),
        THERAFACE("theraface"),
        POWERDOT("powerdot"),
        RECOVERY_THERM("recoverytherm"),
        THERACUP("theracup"),
    }

    /**
     * value equals the generation number, 1 to 5, which is also ordinal plus one.
     */
    enum class DeviceGeneration(val value:Int){
        Generation1(1),
        Generation2(2),
        Generation3(3),
        Generation4(4),
        Generation5(5)
    }

    /**
     * This will provide current categories for tab view type
     * Items are listed in the order in which they are shown
     */
    fun getDeviceCategoryList(): List<DeviceCategoryModel> {
        // A new mutable list on every call, so the China-build removal below never affects later
        // calls. The order of entries is the tab order.
        val categories = mutableListOf(
            (DeviceCategoryModel(DeviceType.THERAGUN, R.string.device_type_theragun, R.string.device_type_theragun_body, R.drawable.img_device_type_theragun)),
            (DeviceCategoryModel(DeviceType.GOGGLES, R.string.device_type_goggles, R.string.device_type_goggles_body, R.drawable.img_smart_goggles_second_gen, showNewBanner = true)),
            (DeviceCategoryModel(DeviceType.SLEEP_MASK, R.string.device_type_sleep_mask, R.string.device_type_sleep_mask_body, R.drawable.img_device_type_sleep_mask)),
            (DeviceCategoryModel(DeviceType.THERAFACE, R.string.device_type_theraface, R.string.device_type_theraface_body, R.drawable.img_device_type_theraface, showNewBanner = true)),
            (DeviceCategoryModel(DeviceType.RECOVERY_AIR, R.string.device_type_recovery_air, R.string.device_type_recovery_air_body, R.drawable.img_device_type_recovery_air)),
            (DeviceCategoryModel(DeviceType.ROLLER, R.string.device_type_wave_series, R.string.device_type_wave_series_body, R.drawable.img_device_type_wave_series)),
            (DeviceCategoryModel(DeviceType.POWERDOT, R.string.device_name_powerdot, R.string.device_type_powerdot_body, R.drawable.img_device_type_power_dot, showNewBanner = false)),
            (DeviceCategoryModel(DeviceType.RECOVERY_THERM, R.string.device_name_recovery_therm, R.string.device_type_recovery_therm_body, R.drawable.img_device_type_recovery_therm, showNewBanner = false)),
            (DeviceCategoryModel(DeviceType.THERACUP, R.string.device_name_theracup, R.string.device_type_theracup_body, R.drawable.img_device_type_theracup, showNewBanner = false)),
        )

        // China builds drop the GOGGLES tab, and all other categories keep their order.
        if (AppConstant.IS_CHINA_BUILD) {
            categories.retainAll {
                return@retainAll  it.deviceType != DeviceType.GOGGLES
            }
        }
        return categories
    }

    /**
     * Use to return device not supported details with correct type and deviceModelId string
     */
    fun getDeviceNotSupportedDetails(deviceModelId: String?):DeviceNotSupportedModel? {
        // Rebuilt on every call. Each row pairs a DeviceType and model id with a name string and
        // two URLs. POWERDOT, RECOVERY_THERM and THERACUP are keyed by their DeviceType value
        // strings.
        val details = mutableListOf(
            //Theraface devices
            (DeviceNotSupportedModel(DeviceType.THERAFACE, DEVICE_MODEL.THERAFACE,R.string.device_name_theraface, imageUrl = "https://assets.devicemaker.example/public/v2/images/app/device_not_supported_theraface_v3.webp", webSupportUrl = "https://www.devicemaker.example/us/en-us/theraface-how-to-videos/?utm_source=App&utm_medium=Mobile&utm_campaign=unsupported_onboarding&utm_content=cta_therafacepro")),
            (DeviceNotSupportedModel(DeviceType.THERAFACE, DEVICE_MODEL.THERAFACE_MASK, R.string.device_name_theraface_mask, imageUrl = "https://assets.devicemaker.example/public/v2/images/app/device_not_supported_theraface_mask_v3.webp", webSupportUrl = "https://www.devicemaker.example/us/en-us/theraface-get-started/?utm_source=App&utm_medium=Mobile&utm_campaign=unsupported_onboarding&utm_content=cta_therafacemask")),
            (DeviceNotSupportedModel(DeviceType.THERAFACE, DEVICE_MODEL.THERAFACE_DEPUFFING_WAND, R.string.device_name_theraface_depuffing_wand, imageUrl = "https://assets.devicemaker.example/public/v2/images/app/device_not_supported_theraface_depuffing_wand_v3.webp", webSupportUrl = "https://www.devicemaker.example/us/en-us/theraface-get-started/?utm_source=App&utm_medium=Mobile&utm_campaign=unsupported_onboarding&utm_content=cta_depuffingwand")),
            //Recovery Air Devices

            (DeviceNotSupportedModel(DeviceType.RECOVERY_AIR, DEVICE_MODEL.RECOVERY_AIR_JETBOOT_PRO_PLUS, R.string.device_name_recovery_air_jetboot_pro_plus, imageUrl = "https://assets.devicemaker.example/public/v2/images/app/device_not_supported_jetboot_pro_plus_v3.webp", webSupportUrl = "https://www.devicemaker.example/us/en-us/recoveryair-get-started/?utm_source=App&utm_medium=Mobile&utm_campaign=unsupported_onboarding&utm_content=cta_jbpro")),
            (DeviceNotSupportedModel(DeviceType.RECOVERY_AIR, DEVICE_MODEL.RECOVERY_AIR_JETBOOT_PRIME, R.string.device_name_recovery_air_jetboot_prime, imageUrl = "https://assets.devicemaker.example/public/v2/images/app/device_not_supported_jetboot_prime_v3.webp", webSupportUrl = "https://www.devicemaker.example/us/en-us/recoveryair-get-started/?utm_source=App&utm_medium=Mobile&utm_campaign=unsupported_onboarding&utm_content=cta_jbprime")),
            //Other Devices
            (DeviceNotSupportedModel(DeviceType.POWERDOT, DeviceType.POWERDOT.value, R.string.device_name_powerdot, imageUrl = "https://assets.devicemaker.example/public/v2/images/app/device_not_supported_powerdot_v3.webp", webSupportUrl = "https://play.google.com/store/apps/details?id=com.smartmio&hl=en_US&gl=US")),
            (DeviceNotSupportedModel(DeviceType.RECOVERY_THERM, DeviceType.RECOVERY_THERM.value, R.string.device_name_recovery_therm, imageUrl = "https://assets.devicemaker.example/public/v2/images/app/device_not_supported_recovery_therm_v3.webp", webSupportUrl = "https://www.devicemaker.example/us/en-us/recoverytherm-get-started/?utm_source=App&utm_medium=Mobile&utm_campaign=unsupported_onboarding&utm_content=cta_recoverytherm")),
            (DeviceNotSupportedModel(DeviceType.THERACUP, DeviceType.THERACUP.value, R.string.device_name_theracup, imageUrl = "https://assets.devicemaker.example/public/v2/images/app/device_not_supported_theracup_v3.webp", webSupportUrl = "https://www.devicemaker.example/us/en-us/theracup-get-started/?utm_source=App&utm_medium=Mobile&utm_campaign=unsupported_onboarding&utm_content=cta_theracup")),
        )

        // Case-insensitive match. A null id, or any id without a row (supported models included),
        // returns null.
        return details.firstOrNull {
            it.deviceModelId.equals(deviceModelId, true)
        }
    }

    /**
     * TheraFace is not supported for users whose country is Japan
     */
    fun isTherafaceSupportedForUser(): Boolean {
        var isSupported = true

        // The user preference detail is read fresh on each call, so the answer follows the user's
        // current country settings.
        val userPreferenceDetail = UserDetailRepo.getUserPreferenceDetail()
        // Either field alone is enough. For example, current_country "jp" with any countryCode
        // gives false, because both comparisons ignore case.
        if(userPreferenceDetail.current_country.equals("JP",true) || userPreferenceDetail.countryCode.equals("JP",true)){
            isSupported = false
        }
        return isSupported
    }
}
