/*
 * Keeps in-memory caches of the saved and shared recovery-air routine lists, forwards list, save,
 * share, edit and delete requests to RetrofitManager, and converts routines between the
 * server-side SavedShareModel and the device-side RABleModeDetail. The isShared flag picks which
 * cache a method works on. setSavedSharedList fills a cache, and addItem, deleteItem and
 * updateItem patch it in place, doing nothing while it is still null. resetCache drops both lists
 * and sets both page counters back to 1, and saveRARoutines calls it after a successful save. The
 * two mapping methods turn api strings into enum constants and back, each with a fixed fallback
 * constant.
 */
package com.miravo.datarepo.recoveryair.savedshare

import com.ixreno.consts.model.recoveryair.CycleTypes
import com.ixreno.consts.model.recoveryair.ISOZoneArea
import com.ixreno.consts.model.recoveryair.RACycleDetail
import com.ixreno.consts.model.recoveryair.RAPreference
import com.ixreno.consts.model.recoveryair.RAZoneDetail
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.ixreno.consts.model.recoveryair.Zone
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.recoveryair.RABleModeDetail
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedShareModel
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedSharedListModel
import com.miravo.ui.home.recoveryair.saveshare.save.model.Settings

/**
 * As a singleton object, the caches and page counters are shared by every caller in the process.
 */
object SavedShareRepo {
    private var savedCacheList: SavedSharedListModel? = null
    private var sharedCacheList: SavedSharedListModel? = null
    /**
     * Sent as the page size on every list request made by getMyProgramAndSharedRARoutines.
     */
    const val PAGE_SIZE = 8
    /**
     * Both counters are public and are never advanced here; the only write in this object is
     * resetCache setting them back to 1.
     */
    var currentSharePage = 1
    var currentSavedPage = 1

    /**
     * Replaces the whole cached list for that kind rather than merging pages into it.
     */
    fun setSavedSharedList(isShared: Boolean, model: SavedSharedListModel) {
        if (isShared)
            sharedCacheList = model
        else
            savedCacheList = model
    }

    fun getSavedSharedList(isShared: Boolean): SavedSharedListModel? {
        return if (isShared)
            sharedCacheList
        else
            savedCacheList
    }

    fun addItem(item: SavedShareModel, isShared: Boolean){
        val savedSharedList = getSavedSharedList(isShared)
        // Inserting at index 0 puts the new item at the head of the list; if the cache, its data
        // or its routine list is null, nothing happens.
        savedSharedList?.data?.routine?.add(0, item)
    }

    fun deleteItem(isShared: Boolean, item: SavedShareModel){
        val savedSharedList = getSavedSharedList(isShared)
        // An explicit iterator lets entries be removed while walking the list. Every entry whose
        // id equals the item's id is removed, not just the first, and two null ids also count as
        // equal.
        val it = savedSharedList?.data?.routine?.iterator()
        while (it?.hasNext() == true){
            val d = it.next()
            if(d.id == item.id){
                it.remove()
                getSavedSharedList(isShared)?.data?.totalItems
            }
        }
    }

    fun updateItem(item: SavedShareModel, isShared: Boolean){
        val savedSharedList = getSavedSharedList(isShared)
        // Matching entries are mutated in place instead of being replaced, so any code holding
        // those same objects sees the new name, shared flag and settings.
        savedSharedList?.data?.routine?.forEach {
            if (it.id == item.id){
                it.id = item.id
                it.name = item.name
                it.shared = item.shared
                it.settings = item.settings
            }
        }
    }

    fun resetCache(){
        sharedCacheList = null
        savedCacheList = null
        currentSharePage = 1
        currentSavedPage = 1
    }

    /**
     * Shared routines are requested in "desc" order and saved ones in "asc" order. nextPageNumber
     * is passed through unchanged with PAGE_SIZE.
     */
    suspend fun getMyProgramAndSharedRARoutines(nextPageNumber: Int, isShared: Boolean = false, deviceId: String?, isCollection: Boolean)
    = RetrofitManager.executeRequest(RetrofitManager.retrofitService.getMyProgramAndSharedRARoutines(deviceId,PAGE_SIZE,nextPageNumber,isShared, order = if (isShared) "desc" else "asc", isCollection = isCollection))

    /**
     * Of the request methods here, this is the only one that touches the caches: a Success result
     * clears both lists and page counters, so the next fetch starts again from the first page.
     */
    suspend fun saveRARoutines(deviceId: String?, isCollection: Boolean, savedShareModel: SavedShareModel) = RetrofitManager.executeRequest(RetrofitManager.retrofitService.saveRARoutines(deviceId,isCollection,savedShareModel)).also {
        if (it is ApiResponse.Success)
            resetCache()
    }

    /**
     * This wrapper and the ones below pass their arguments straight to the service and return
     * executeRequest's result, leaving the caches as they are.
     */
    suspend fun shareNormalRARoutines(deviceId: String?, isCollection: Boolean, savedShareModel: SavedShareModel) = RetrofitManager.executeRequest(RetrofitManager.retrofitService.shareNormalRARoutines(deviceId,isCollection,savedShareModel))

    suspend fun shareSavedRoutines(deviceId: String?, raRoutineID:Int, isCollection: Boolean, savedShareModel: SavedShareModel) = RetrofitManager.executeRequest(RetrofitManager.retrofitService.shareSavedRoutines(deviceID = deviceId,routineID = raRoutineID,isCollection = isCollection,savedShareModel = savedShareModel))

    suspend fun deleteSavedSharedRARoutines(deviceId: String?, raRoutineID: Int, isCollection: Boolean) = RetrofitManager.executeRequest(RetrofitManager.retrofitService.deleteSavedSharedRARoutines(deviceID = deviceId,raRoutineID = raRoutineID,isCollection = isCollection))

    suspend fun saveSharedRoutines(deviceId: String?, raRoutineID:Int, isCollection: Boolean, savedShareModel : SavedShareModel) = RetrofitManager.executeRequest(RetrofitManager.retrofitService.saveSharedRoutines(deviceID = deviceId,routineID = raRoutineID,isCollection = isCollection,savedShareModel = savedShareModel))

    suspend fun editSharedRoutines(deviceId: String?, raRoutineID:Int,settingId: Int, isCollection: Boolean, savedShareModel : SavedShareModel) = RetrofitManager.executeRequest(RetrofitManager.retrofitService.editSharedRoutines(deviceID = deviceId,raRoutineID = raRoutineID,settingId = settingId,isCollection = isCollection,savedShareModel = savedShareModel))

    suspend fun editSavedSharedRARoutines(deviceId: String?, raRoutineID:Int, isCollection: Boolean, savedShareModel : SavedShareModel) = RetrofitManager.executeRequest(RetrofitManager.retrofitService.editSavedSharedRARoutines(deviceID = deviceId,raRoutineID = raRoutineID,isCollection = isCollection,savedShareModel = savedShareModel))

    /**
     * Every missing field falls back to a fixed default. For example, an item with null settings
     * gives duration 0 and pressure 0, flowFrequency 2, cycle SEQUENTIAL, isolation zone DISTAL,
     * both zone flags false and an empty zone list.
     */
    fun getPreparedRoutineDetails(item: SavedShareModel): RABleModeDetail {
        val model = RABleModeDetail()
        model.apply {
            routineDetail.apply {
                duration = item.settings?.duration ?: 0
                setPressure(item.settings?.pressure ?: 0)
                // A missing mode is passed to getRoutineMode as an empty string; when no
                // constant's apiValue matches, that method returns RECOVERY.
                id = getRoutineMode(item.settings?.mode ?: "")
            }
            raRoutineID = item.id ?: 0
            raRoutineName = item.name ?: ""
            // A fresh RAPreference replaces the default one, so every preference field here comes
            // from the item or its fallback.
            routineDetail.preference = RAPreference().apply {
                holdTime = item.settings?.preferences?.holdTime ?: 0
                releaseTime = item.settings?.preferences?.releaseTime ?: 0
                timeOff = item.settings?.preferences?.timeOff ?: 0
                totalTime = item.settings?.preferences?.totalTime ?: 0
                isPretreatmentEnabled =
                    item.settings?.preferences?.isPretreatmentEnabled ?: false
                item.settings?.preferences?.cycleDetail
                cycleDetail = RACycleDetail().apply {
                    cycle = getCycle(item.settings?.preferences?.cycleDetail?.cycle ?: CycleTypes.SEQUENTIAL.apiValue)
                    flowFrequency = item.settings?.preferences?.cycleDetail?.flowFrequency ?: 2
                    isolationZone = getIsolationZone(item.settings?.preferences?.cycleDetail?.isolationZone ?: ISOZoneArea.DISTAL.apiValue)
                }
                zoneDetail = RAZoneDetail().apply {
                    isInterfaceLocked = item.settings?.preferences?.zoneDetail?.isInterfaceLocked ?: false
                    isNegativePressure = item.settings?.preferences?.zoneDetail?.isNegativePressure ?: false
                    // Only isEnabled and pressure are carried into each Zone. The zone ids from
                    // the server are dropped, and setZone numbers the zones again on the way back.
                    zones = getZone(item.settings?.preferences?.zoneDetail?.zones ?: emptyList())
                }
            }
        }
        return model
    }


    /**
     * Scans the constants in declaration order and returns the first whose apiValue equals the
     * string, so any unrecognized string becomes DISTAL. getCycle and getRoutineMode below work
     * the same way, with SEQUENTIAL and RECOVERY as their fallbacks.
     */
    private fun getIsolationZone(isolationZone: String): ISOZoneArea {
        ISOZoneArea.values().forEach {
            if (it.apiValue == isolationZone)
                return it
        }
        return ISOZoneArea.DISTAL
    }

    private fun getCycle(cycle: String): CycleTypes {
        CycleTypes.values().forEach {
            if (it.apiValue == cycle)
                return it
        }
        return CycleTypes.SEQUENTIAL
    }

    private fun getRoutineMode(mode: String): RecoveryModes {
        RecoveryModes.values().forEach {
            if (it.apiValue == mode)
                return it
        }
        return RecoveryModes.RECOVERY
    }

    private fun getZone(zoneList: List<Settings.Preferences.ZoneDetail.Zone>): MutableList<Zone> {
        val list = mutableListOf<Zone>()
        zoneList.forEach {
            list.add(Zone().apply {
                isEnabled = it.isEnabled
                pressure = it.pressure
            })
        }
        return list
    }

    /**
     * Does the reverse of getPreparedRoutineDetails, but which preference fields are written
     * depends on the routine mode.
     */
    fun setPreparedRoutineDetails(raBleModeDetail: RABleModeDetail, routineName: String, isShared: Boolean): SavedShareModel {
        return SavedShareModel().apply {
            id = raBleModeDetail.raRoutineID
            name = routineName
            shared = isShared
            settings = Settings().apply {
                duration = raBleModeDetail.routineDetail.duration
                pressure = raBleModeDetail.routineDetail.getPressure()
                mode = setRoutineMode(raBleModeDetail.routineDetail.id)
                // The Preferences object is built inside the Settings block and attached through
                // also; inside its apply block, holdTime and the other names resolve to
                // Preferences first.
                Settings.Preferences().apply {
                    holdTime = raBleModeDetail.routineDetail.preference.holdTime
                    releaseTime = raBleModeDetail.routineDetail.preference.releaseTime
                    // Only INTERVAL routines write timeOff and totalTime; other modes leave those
                    // fields as Preferences sets them at construction.
                    if (raBleModeDetail.routineDetail.id == RecoveryModes.INTERVAL) {
                        timeOff = raBleModeDetail.routineDetail.preference.timeOff
                        totalTime = raBleModeDetail.routineDetail.preference.totalTime
                    }
                    // Cycle detail is written only for ISOLATION and CUSTOM, and the pretreatment
                    // flag only for CUSTOM. An INTERVAL routine, for example, gets hold and
                    // release times, time off, total time and zone detail, with no cycle detail.
                    if (raBleModeDetail.routineDetail.id == RecoveryModes.ISOLATION || raBleModeDetail.routineDetail.id == RecoveryModes.CUSTOM){
                        if (raBleModeDetail.routineDetail.id == RecoveryModes.CUSTOM){
                            isPretreatmentEnabled = raBleModeDetail.routineDetail.preference.isPretreatmentEnabled
                        }
                        cycleDetail = Settings.Preferences.CycleDetail().apply {
                            cycle = setCycle(raBleModeDetail.routineDetail.preference.cycleDetail.cycle)
                            flowFrequency = raBleModeDetail.routineDetail.preference.cycleDetail.flowFrequency
                            isolationZone = setIsolationZone(raBleModeDetail.routineDetail.preference.cycleDetail.isolationZone)
                        }
                    }
                    // Zone detail is written for every mode, but it copies only the
                    // negative-pressure flag and the zones; isInterfaceLocked is not set.
                    zoneDetail = Settings.Preferences.ZoneDetail().apply {
                        isNegativePressure = raBleModeDetail.routineDetail.preference.zoneDetail.isNegativePressure
                        zones = setZone(raBleModeDetail.routineDetail.preference.zoneDetail.zones)
                    }
                }.also { preferences = it }
            }
        }
    }

    private fun setIsolationZone(isolationZone: ISOZoneArea): String {
        // Matches on the constant's value field rather than on the constant itself and returns the
        // apiValue of the first match, with DISTAL's apiValue as the fallback. setCycle and
        // setRoutineMode use the same lookup.
        val area = ISOZoneArea.values().firstOrNull { it.value == isolationZone.value }
        return area?.apiValue ?: ISOZoneArea.DISTAL.apiValue
    }

    private fun setCycle(cycle: CycleTypes): String {
        val type = CycleTypes.values().firstOrNull { it.value == cycle.value }
        return type?.apiValue ?: CycleTypes.SEQUENTIAL.apiValue
    }

    private fun setRoutineMode(mode: RecoveryModes): String {
        val routineMode = RecoveryModes.values().firstOrNull { it.value == mode.value }
        return routineMode?.apiValue ?: RecoveryModes.RECOVERY.apiValue
    }

    /**
     * Zone ids are rebuilt from list position and not from any id on the Zone. Three zones, for
     * example, come out with zoneId 1, 2 and 3.
     */
    private fun setZone(zoneList: List<Zone>): List<Settings.Preferences.ZoneDetail.Zone> {
        val detailList = mutableListOf<Settings.Preferences.ZoneDetail.Zone>()
        // Zone ids are numbered from 1 in list order
        var zoneCounter = 0
        zoneList.forEach {
            zoneCounter+=1
            detailList.add(Settings.Preferences.ZoneDetail.Zone().apply {
                isEnabled = it.isEnabled
                pressure = it.pressure
                zoneId = zoneCounter
            })
        }
        return detailList
    }
}
