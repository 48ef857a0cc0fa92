/*
 * Builds the default recovery routines as new RABleModeDetail objects, along with the display
 * resources for each mode. Each private getter runs on every read and fills in a routine id, a
 * duration, display details, hold and release times and four zones with their pressures. Isolation
 * and custom also get a cycle detail. The list functions and resetRoutine only read these getters,
 * so callers always receive new objects that they can edit without changing the next default.
 * getDisplayDetails is called from inside each getter, and selectedModel is the only mutable field
 * this object holds.
 */
package com.miravo.datarepo.consts.recoveryair

import com.ixreno.consts.model.recoveryair.CycleTypes
import com.ixreno.consts.model.recoveryair.ISOZoneArea
import com.ixreno.consts.model.recoveryair.RACycleDetail
import com.ixreno.consts.model.recoveryair.RAPreference
import com.ixreno.consts.model.recoveryair.RAZoneDetail
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.ixreno.consts.model.recoveryair.Zone
import com.miravo.R

object SupportedRecoveryAirRoutines {

    /**
     * The current selected routine
     */
    var selectedModel: RABleModeDetail = RABleModeDetail()

    /**
     * This is the only public default getter. Each read builds a new object, so changes to one
     * result never reach the next read or the lists.
     */
    val recoveryModel: RABleModeDetail
        get() = RABleModeDetail().apply {
            routineDetail.id = RecoveryModes.RECOVERY
            displayDetails = getDisplayDetails(RecoveryModes.RECOVERY)
            routineDetail.duration = 30
            val raPreference = RAPreference().apply {
                holdTime = 5
                releaseTime = 10
                val raZoneDetail = RAZoneDetail().apply {
                    isInterfaceLocked = false
                    isNegativePressure = true
                    // downTo counts down, appending exactly four enabled zones in falling pressure
                    // order: 50, 49, 48, 47.
                    for (i in 50 downTo 47) {
                        val zone = Zone()
                        zone.enabled = true //make all 4 zones enabled
                        zone.pressure = i //set pressure from 50 - 47
                        zones.add(zone)
                    }
                }
                zoneDetail = raZoneDetail
            }
            routineDetail.preference = raPreference
        }

    /**
     * Warm-up is the only default with a hold time of 0 and the shortest duration of the five, at
     * 15.
     */
    private val recoveryModelWarmUp: RABleModeDetail
        get() = RABleModeDetail().apply {
            routineDetail.id = RecoveryModes.WARM_UP
            displayDetails = getDisplayDetails(RecoveryModes.WARM_UP)
            routineDetail.duration = 15
            val raPreference = RAPreference().apply {
                holdTime = 0
                releaseTime = 10
                val raZoneDetail = RAZoneDetail().apply {
                    isInterfaceLocked = false
                    isNegativePressure = true
                    // Same four-zone pattern as recovery, shifted lower: 40, 39, 38, 37.
                    for (i in 40 downTo 37) {
                        val zone = Zone()
                        zone.enabled = true
                        zone.pressure = i //40 - 37
                        zones.add(zone)
                    }
                }
                zoneDetail = raZoneDetail
            }
            routineDetail.preference = raPreference
        }

    private val recoveryModelInterval: RABleModeDetail
        get() = RABleModeDetail().apply {
            routineDetail.id = RecoveryModes.INTERVAL
            displayDetails = getDisplayDetails(RecoveryModes.INTERVAL)
            routineDetail.duration = 20
            val raPreference = RAPreference().apply {
                holdTime = 2
                releaseTime = 15
                // Interval is the only default that sets timeOff and totalTime. The other routines
                // leave them at whatever RAPreference starts with.
                timeOff = 30
                totalTime = 3
                val raZoneDetail = RAZoneDetail().apply {
                    isInterfaceLocked = false
                    isNegativePressure = true
                    // Four enabled zones at 35, 34, 33, 32.
                    for (i in 35 downTo 32) {
                        val zone = Zone()
                        zone.enabled = true
                        zone.pressure = i //35 - 32
                        zones.add(zone)
                    }
                }
                zoneDetail = raZoneDetail
            }
            routineDetail.preference = raPreference
        }

    private val recoveryModelIsolation: RABleModeDetail
        get() = RABleModeDetail().apply {
            routineDetail.id = RecoveryModes.ISOLATION
            displayDetails = getDisplayDetails(RecoveryModes.ISOLATION)
            routineDetail.duration = 20
            val raPreference = RAPreference().apply {
                holdTime = 2
                releaseTime = 10
                val raZoneDetail = RAZoneDetail().apply {
                    isInterfaceLocked = false
                    // Isolation is the only default with isNegativePressure false and the same
                    // pressure in every zone.
                    isNegativePressure = false
                    // 1..4 still gives four zones, but i <= 2 enables only i = 1 and i = 2 and
                    // disables the last two, all at pressure 20.
                    for (i in 1..4) {
                        val zone = Zone()
                        zone.enabled = i <= 2 //enable 1 - 2 zones
                        zone.pressure = 20 // 20 pressure
                        zones.add(zone)
                    }
                }
                zoneDetail = raZoneDetail
                // Only isolation and custom set a cycle detail. Isolation uses the ISO cycle on
                // the DISTAL area, with no flow frequency set.
                cycleDetail = RACycleDetail().apply {
                    cycle = CycleTypes.ISO
                    isolationZone = ISOZoneArea.DISTAL
                }
            }
            routineDetail.preference = raPreference
        }

    private val recoveryModelCustom: RABleModeDetail
        get() = RABleModeDetail().apply {
            routineDetail.id = RecoveryModes.CUSTOM
            displayDetails = getDisplayDetails(RecoveryModes.CUSTOM)
            routineDetail.duration = 30
            val raPreference = RAPreference().apply {
                holdTime = 4
                releaseTime = 10
                val raZoneDetail = RAZoneDetail().apply {
                    isInterfaceLocked = false
                    isNegativePressure = true
                    // Four enabled zones at 45, 44, 43, 42.
                    for (i in 45 downTo 42) {
                        val zone = Zone()
                        zone.enabled = true //make all 4 zones enabled
                        zone.pressure = i //set pressure from 45 - 42
                        zones.add(zone)
                    }
                }
                zoneDetail = raZoneDetail
                // Custom uses the SEQUENTIAL cycle with flowFrequency 3 and also names DISTAL as
                // the isolation area.
                cycleDetail = RACycleDetail().apply {
                    cycle = CycleTypes.SEQUENTIAL
                    flowFrequency = 3
                    isolationZone = ISOZoneArea.DISTAL
                }
            }
            routineDetail.preference = raPreference
        }

    /**
     * Full list of default routines on the device
     */
    fun getBLEDeviceRoutineList(): List<RABleModeDetail> =
        ArrayList<RABleModeDetail>().apply {
            // The order of the adds is the list order: recovery, warm-up, interval, isolation,
            // custom. Each call builds five new objects.
            add(recoveryModel)
            add(recoveryModelWarmUp)
            add(recoveryModelInterval)
            add(recoveryModelIsolation)
            add(recoveryModelCustom)
        }

    /**
     * Reduced list of default routines on the PrimeJet on boot time.
     */
    fun getBLEPrimeJetBootDeviceRoutineList(): List<RABleModeDetail> =
        ArrayList<RABleModeDetail>().apply {
            // A shorter list holding the first two defaults in the same order as the full list,
            // again built new on each call.
            add(recoveryModel)
            add(recoveryModelWarmUp)
        }

    /**
     * Return the routine to its default model.
     */
    fun resetRoutine(mode: RecoveryModes): RABleModeDetail {
        // The when must cover every RecoveryModes value because its result is returned, so adding
        // a mode will not compile until a branch is added here.
        return when (mode) {
            RecoveryModes.RECOVERY -> recoveryModel
            RecoveryModes.INTERVAL -> recoveryModelInterval
            RecoveryModes.CUSTOM -> recoveryModelCustom
            RecoveryModes.WARM_UP -> recoveryModelWarmUp
            RecoveryModes.ISOLATION -> recoveryModelIsolation
        }
    }

    /**
     * Supported list of Recovery Air Models with their respective UI Details.
     */
    fun getDisplayDetails(mode: RecoveryModes): RADisplayDetail {
        // Each branch returns straight from inside the when with a new RADisplayDetail. The title
        // is passed by position and the other three fields by name.
        return when (mode) {
            RecoveryModes.RECOVERY -> {
                return RADisplayDetail(
                    R.string.ra_routine_recover_title,
                    subTitle = R.string.ra_routine_recover_body,
                    preRoutineSubTitle = R.string.ra_pre_routine_recover_body,
                    icon = R.drawable.ic_ra_recover
                )
            }
            RecoveryModes.INTERVAL -> {
                return RADisplayDetail(
                    R.string.ra_routine_interval_title,
                    subTitle = R.string.ra_routine_interval_body,
                    preRoutineSubTitle = R.string.ra_pre_routine_interval_body,
                    icon = R.drawable.ic_ra_interval
                )
            }
            RecoveryModes.CUSTOM -> {
                return RADisplayDetail(
                    R.string.ra_routine_custom_title,
                    subTitle = R.string.ra_routine_custom_body,
                    preRoutineSubTitle = R.string.ra_pre_routine_custom_body,
                    icon = R.drawable.ic_ra_custom
                )
            }
            RecoveryModes.WARM_UP -> {
                return RADisplayDetail(
                    R.string.ra_routine_warmup_title,
                    subTitle = R.string.ra_routine_warmup_body,
                    preRoutineSubTitle = R.string.ra_pre_routine_warmup_body,
                    icon = R.drawable.ic_ra_warmup
                )
            }
            RecoveryModes.ISOLATION -> {
                return RADisplayDetail(
                    R.string.ra_routine_isolation_title,
                    subTitle = R.string.ra_routine_isolation_body,
                    preRoutineSubTitle = R.string.ra_pre_routine_isolation_body,
                    icon = R.drawable.ic_ra_isolation
                )
            }
        }
    }
}

/**
 * String resource of the display name of the cycle type.
 */
fun CycleTypes.getNameStringResource(): Int {
    // ISO maps to the isolation title resource, which getCycleDetailsList also uses as the title
    // of its isolation tooltip.
    return when (this) {
        CycleTypes.SEQUENTIAL -> R.string.ra_rp_cycle_sequential_title
        CycleTypes.FLOW -> R.string.ra_rp_cycle_flow_title
        CycleTypes.ISO -> R.string.ra_rp_cycle_isolation_title
        CycleTypes.WAVE -> R.string.ra_rp_cycle_wave_title
    }
}
