/*
 * Keeps the app's list of paired devices in step between a local database and a cloud backend, and
 * tracks which device is the default. Pairing, renaming, deleting and changing the default each
 * call the cloud first. Only a successful response changes the local rows, through insertAll. Full
 * syncs rebuild the local list from the user details returned by UserDetailRepo. A default-device
 * cache, a sync-complete flag and the server's device order are updated along these paths, and
 * some of them also trigger a background refresh of saved routines.
 */
package com.miravo.datarepo

import androidx.lifecycle.LiveData

import com.apollographql.apollo3.api.Optional
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BaseScannedDevice
import com.miravo.App
import com.miravo.GetFirmwareDetailsQuery
import com.miravo.R
import com.miravo.UserDetailsQuery
import com.miravo.datarepo.api.apollo.ApolloManager
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.datarepo.api.retrofit.model.device.AddDeviceCollectionRequest
import com.miravo.datarepo.api.retrofit.model.device.AddDeviceRequest
import com.miravo.datarepo.api.retrofit.model.device.DeleteDeviceRequest
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice
import com.miravo.datarepo.consts.supporteddevices.model.getDisplayNameString
import com.miravo.datarepo.db.AppDatabase
import com.miravo.datarepo.db.actions.DeviceDao
import com.miravo.datarepo.db.actions.SlaveDeviceDao
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.DeviceEntity
import com.miravo.datarepo.db.table.SlaveDevicesEntity
import com.miravo.datarepo.db.table.getCollectionIdElseDeviceId
import com.miravo.datarepo.db.table.isDeviceCollection
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.datarepo.recoveryair.savedshare.SavedShareRepo
import com.miravo.manager.CrashReporter
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.home.devicemanager.mydevices.model.DeviceOrderModel
import com.miravo.ui.home.goggles.saved.model.toCommonSavedRoutineEntity
import com.miravo.ui.home.sleepmask.player.SleepMaskRoutinePlayerFragment
import com.miravo.utils.debugLog

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A singleton, so the DAOs, the default-device cache and the sync flag are shared by every caller
 * in the process.
 */
object DeviceRepo {

    /**
     * Both DAOs are fetched once, when the object is first touched, so AppDatabase must be able to
     * open by then.
     */
    private val deviceDao: DeviceDao = AppDatabase.getDatabase().deviceDao()
    private val slaveDeviceDao: SlaveDeviceDao = AppDatabase.getDatabase().slaveDeviceDao()

    /**
     * In-memory copy of the current default device. It is written by insertAll,
     * syncDevicesWithCloud, deleteDevice and setAsDefault, and can differ from the database until
     * one of them runs.
     */
    var lastKnowDefaultDevice: DeviceDetails? = null
    /**
     * Kotlin already generates a getLastKnowDefaultDevice JVM getter for the property, so this
     * function needs a different JVM name to avoid a signature clash.
     */
    @JvmName("lastKnowDefaultDeviceOf")
    fun getLastKnowDefaultDevice() = lastKnowDefaultDevice
    /**
     * Renamed for the same reason as the getter above, because the property's generated setter has
     * this signature.
     */
    @JvmName("lastKnowDefaultDeviceTo")
    fun setLastKnowDefaultDevice(device: DeviceDetails?) { lastKnowDefaultDevice = device }
    /**
     * Starts false for each process, and only setDeviceSyncStatus writes it, after a full sync
     * succeeds.
     */
    private var isDevicesSynced = false

    /**
     * Pairs a newly scanned device. It rejects duplicates locally, registers the device on the
     * cloud, stores it, then refreshes the order. A null device gives the generic error.
     */
    suspend fun insert(
        scannedDevice: BaseScannedDevice?,
        displayName: String
    ): LiveDataResult<DeviceDetails> {
        if (scannedDevice == null) {
            return LiveDataResult.Error<DeviceDetails>(App.applicationContext().getString(R.string.something_went_wrong))
        }

        // The duplicate check uses the hardware uid and, where usable, the Bluetooth UUID. A match
        // on either one blocks pairing.
        val deviceFromUId = deviceDao.findByUid(scannedDevice.uid)
        // UUID lookup only happens for Bluetooth devices whose UUID has non-whitespace text;
        // otherwise only the uid match counts.
        val deviceFromUuid = if (scannedDevice.hasBluetooth && scannedDevice.uuid.isNotEmpty() && !scannedDevice.uuid.isBlank()) {
            deviceDao.findByUuid(scannedDevice.uuid)
        } else {
            null
        }
        if (deviceFromUId != null || deviceFromUuid != null) {
            return LiveDataResult.Error<DeviceDetails>(App.applicationContext().getString(R.string.pairing_device_already_exists))
        }

        // True when the database has no default row yet, and passed on as the isDefault of the new
        // DeviceDetails.
        val isFirstDevice = deviceDao.getDefaultDevice() == null
        val deviceDetails = scannedDeviceToDevice(
            scannedDevice,
            displayName,
            isFirstDevice
        )
        // registerDeviceOnCloud also writes the device to the database on success, so nothing else
        // is inserted here.
        val apiResponseDevice = registerDeviceOnCloud(deviceDetails, scannedDevice)
        if (apiResponseDevice is LiveDataResult.Success) {
            // A Success with null data is turned into an Error, with an empty message if none was
            // given.
            apiResponseDevice.data?.let {
                updateDeviceOrder()
                return LiveDataResult.Success(it)
            } ?: run {
                return LiveDataResult.Error<DeviceDetails>(
                    apiResponseDevice.message ?: ""
                )
            }
        } else if (apiResponseDevice is LiveDataResult.Error) {
            // HTTP 409 Conflict from the backend is shown with the same already-exists text as a
            // local duplicate.
            if (apiResponseDevice.responseCode == 409) {
                return LiveDataResult.Error<DeviceDetails>(App.applicationContext().getString(R.string.pairing_device_already_exists))
            } else {
                return LiveDataResult.Error<DeviceDetails>(
                    apiResponseDevice.message ?: ""
                )
            }
        } else {
            return LiveDataResult.Error<DeviceDetails>(App.applicationContext().getString(R.string.something_went_wrong))
        }
    }

    /**
     * Never fails: it reports whether any local row has this model id.
     */
    suspend fun isDeviceExists(deviceModelId: String): LiveDataResult<Boolean> {
        val deviceResult = deviceDao.findByDeviceModelId(deviceModelId)
        return LiveDataResult.Success(deviceResult != null)
    }

    /**
     * Maps a scan result into the local entity pair. The slave list follows
     * scannedDevice.slaveDevicesInfo order, and a missing slave uuid or uid becomes an empty
     * string. Ids stay unset until the cloud assigns them.
     */
    fun scannedDeviceToDevice(
        scannedDevice: BaseScannedDevice,
        displayName: String = "",
        isDefault: Boolean = false
    ): DeviceDetails {
        val slaves: MutableList<SlaveDevicesEntity> = mutableListOf()
        scannedDevice.slaveDevicesInfo.forEach {
            val slave = SlaveDevicesEntity()
            slave.firmwareVersion = it.slaveIdentificationCodes.firmwareVersion
            slave.uuid = it.slaveUuid ?: ""
            slave.uid = it.slaveUid ?: ""
            slaves.add(slave)
        }
        return DeviceDetails(
            details = DeviceEntity(
                uid = scannedDevice.uid,
                uuid = scannedDevice.uuid,
                deviceModelId = scannedDevice.deviceModelId,
                isDefault = isDefault,
                displayName = displayName,
                hasBluetooth = scannedDevice.hasBluetooth,
                firmwareVersion = scannedDevice.deviceIdentificationCodes.firmwareVersion,
                routinePreferenceMode = if (scannedDevice.hasBluetooth) "connected_with_ble" else "not_connected",
                mcuCode = scannedDevice.deviceIdentificationCodes.mcuCode,
                manufacturerCode = scannedDevice.deviceIdentificationCodes.manufactureCode,
                productCode = scannedDevice.deviceIdentificationCodes.productCode,
                locale = scannedDevice.locale
            ),
            slaveDevice = slaves
        )
    }

    /**
     * Pairs a device picked from the supported list. Its model id is used as the scanned identity,
     * and no identification codes are supplied. The flow is then the same as a real scan.
     */
    suspend fun insert(
        supportedDevice: SupportedDevice?,
        displayName: String
    ): LiveDataResult<DeviceDetails> {
        supportedDevice?.let {
            val scannedDevice = BaseScannedDevice(
                it.deviceModelId,
                deviceModelId = it.deviceModelId,
                displayName = it.getDisplayNameString(),
                hasBluetooth = it.hasBluetooth
            )
            return insert(scannedDevice, displayName)
        }
        return LiveDataResult.Error<DeviceDetails>(App.applicationContext().getString(R.string.something_went_wrong))
    }

    /**
     * Sends the new device to the cloud. On success it stores the returned ids, makes it the only
     * default locally and saves it. Collections and single devices use different endpoints and
     * request shapes.
     */
    suspend fun registerDeviceOnCloud(
        device: DeviceDetails,
        scannedDevice: BaseScannedDevice
    ): LiveDataResult<DeviceDetails> {
        // Marked as default before the request is built. On success removeDeviceAsDefault clears
        // the other rows first, so only this one stays default.
        device.details.isDefault = true
        device.details.appVersion = "10.0.1"
        // A collection is sent as one request whose deviceCollection list holds the master first,
        // then each slave in scan order. The response is matched back by that position.
        if (device.isDeviceCollection()) {
            val deviceRequestDeviceCollection =
                deviceCollectionToRequest(device)
            deviceRequestDeviceCollection.deviceCollection =
                arrayListOf()

            val deviceCollectionList =
                deviceRequestDeviceCollection.deviceCollection!!

            deviceCollectionList.add(
                UserDetailResponse.DeviceCollectionResponse(
                    manufacturerId = scannedDevice.deviceIdentificationCodes.manufactureCode,
                    macAddress = scannedDevice.uid,
                    uuid = scannedDevice.uuid,
                    modelId = scannedDevice.deviceIdentificationCodes.productCode,
                    mcuId = scannedDevice.deviceIdentificationCodes.mcuCode,
                    firmwareVersion = scannedDevice.deviceIdentificationCodes.firmwareVersion
                )
            )

            for (i in scannedDevice.slaveDevicesInfo.indices) {
                val slaveDeviceInfo = scannedDevice.slaveDevicesInfo[i]
                deviceCollectionList.add(
                    UserDetailResponse.DeviceCollectionResponse(
                        manufacturerId = slaveDeviceInfo.slaveIdentificationCodes.manufactureCode,
                        macAddress = slaveDeviceInfo.slaveUid,
                        uuid = slaveDeviceInfo.slaveUuid,
                        modelId = slaveDeviceInfo.slaveIdentificationCodes.productCode,
                        mcuId = slaveDeviceInfo.slaveIdentificationCodes.mcuCode,
                        firmwareVersion = slaveDeviceInfo.slaveIdentificationCodes.firmwareVersion
                    )
                )
            }

            val apiResponseDevice = RetrofitManager.executeRequest(
                RetrofitManager.getRetrofitService().addDeviceCollection(
                    deviceRequestDeviceCollection
                )
            )
            if (apiResponseDevice is ApiResponse.Success) {
                apiResponseDevice.data?.let {
                    val addDeviceResponse = it

                    addDeviceResponse.device?.let { it2 ->

                        device.details.collectionID = it2.collectionId ?: ""

                        // Response entry 0 gives the master id, and entry n gives slave n-1. For
                        // example, with 2 local slaves and 4 returned entries, indexes 1 and 2
                        // fill the slaves and index 3 is ignored.
                        it2.deviceCollection?.forEachIndexed { index, slaveDevice ->

                            when {
                                index == 0 -> {
                                    device.details.id = slaveDevice.id ?: ""
                                }

                                index <= device.slaveDevice.size -> {
                                    device.slaveDevice[index - 1].id = slaveDevice.id ?: ""
                                }
                            }
                        }

                        // Without a master id the device is not stored, and the backend's message
                        // and code are returned as an error.
                        if (device.details.id.isNotEmpty()) {
                            deviceDao.removeDeviceAsDefault()
                            insertAll(arrayOf(device))
                            return LiveDataResult.Success(device)
                        } else {
                            return LiveDataResult.Error<DeviceDetails>(
                                apiResponseDevice.message,
                                responseCode = apiResponseDevice.apiErrorCode
                            )
                        }
                    }
                }
                // Reached when the call succeeded but carried no data or no device, and reported
                // as an error.
                return LiveDataResult.Error<DeviceDetails>(
                    apiResponseDevice.message,
                    responseCode = apiResponseDevice.apiErrorCode
                )
            } else {
                return LiveDataResult.Error<DeviceDetails>(
                    apiResponseDevice.message,
                    responseCode = apiResponseDevice.apiErrorCode
                )
            }
        } else {
            // Single-device path. Manufacturer, product and MCU codes are only sent for Bluetooth
            // devices.
            val deviceRequest =
                deviceToRequest(device)

            if (device.details.hasBluetooth) {
                deviceRequest.manufacturerCode =
                    scannedDevice.deviceIdentificationCodes.manufactureCode
                deviceRequest.productCode = scannedDevice.deviceIdentificationCodes.productCode
                deviceRequest.mcuCode = scannedDevice.deviceIdentificationCodes.mcuCode
                // A blank UUID is sent as null rather than as empty text.
                if (device.details.uuid.isNotEmpty() && !device.details.uuid.isBlank()) {
                    deviceRequest.uuid = device.details.uuid
                } else {
                    deviceRequest.uuid = null
                }
            } else {
                deviceRequest.uuid = null
            }

            val apiResponseDevice =
                RetrofitManager.executeRequest(RetrofitManager.getRetrofitService().saveDevice(deviceRequest))
            if (apiResponseDevice is ApiResponse.Success<*>) {
                apiResponseDevice.data?.let {
                    val addDeviceResponse = it
                    // A device is only saved once the backend returns its id, because insertAll
                    // stamps that id onto the slave rows.
                    if (addDeviceResponse.device?.id != null) {
                        device.details.id = addDeviceResponse.device?.id as String
                        deviceDao.removeDeviceAsDefault()
                        insertAll(arrayOf(device))
                        return LiveDataResult.Success(device)
                    }
                    return LiveDataResult.Error<DeviceDetails>(apiResponseDevice.message, responseCode = apiResponseDevice.apiErrorCode)
                }
                return LiveDataResult.Error<DeviceDetails>(apiResponseDevice.message, responseCode = apiResponseDevice.apiErrorCode)
            } else {
                return LiveDataResult.Error<DeviceDetails>(apiResponseDevice.message, responseCode = apiResponseDevice.apiErrorCode)
            }
        }
    }

    /**
     * Pushes edits for an existing device. It returns Success(true) only when the backend call
     * succeeds, and the local database is left to the caller.
     */
    suspend fun updateDeviceOnCloud(device: DeviceDetails): LiveDataResult<Boolean> {
        val apiResponseDevice = if (device.isDeviceCollection()) {
            val deviceRequest =
                deviceCollectionToRequest(device)

            // Fields that are not meant to change in an edit are nulled; an empty name is nulled
            // too.
            deviceRequest.model = null
            deviceRequest.routinePreferenceMode = null
            deviceRequest.category = null
            if (deviceRequest.deviceName?.isEmpty() == true) {
                deviceRequest.deviceName = null
            }

            // Member firmware versions are only sent once the master has a cloud id. Slaves
            // without an id are skipped, and an empty firmware version becomes null.
            if (device.details.id.isNotEmpty()) {
                deviceRequest.deviceCollection = arrayListOf()

                val deviceCollectionList = deviceRequest.deviceCollection!!
                deviceCollectionList.add(
                    UserDetailResponse.DeviceCollectionResponse(
                        macAddress = null,
                        uuid = null,
                        id = device.details.id,
                        firmwareVersion = device.details.firmwareVersion.ifEmpty { null }
                    )
                )

                for (i in device.slaveDevice.indices) {
                    val slaveDeviceInfo = device.slaveDevice[i]
                    if (slaveDeviceInfo.id.isNotEmpty()) {
                        deviceCollectionList.add(
                            UserDetailResponse.DeviceCollectionResponse(
                                macAddress = null,
                                uuid = null,
                                id = slaveDeviceInfo.id,
                                firmwareVersion = slaveDeviceInfo.firmwareVersion.ifEmpty { null }
                            )
                        )
                    }
                }
            }
            // A collection is addressed by its collectionID, and a single device by details.id.
            RetrofitManager.executeRequest(
                RetrofitManager.getRetrofitService().updateDeviceCollection(
                    device.details.collectionID, deviceRequest
                )
            )
        } else {
            val deviceRequest =
                deviceToRequest(device)
            deviceRequest.model = null
            // The MAC address is only sent for Bluetooth devices with a non-blank uid. The UUID
            // and OS version are never sent on update.
            if (device.details.hasBluetooth && device.details.uid.isNotEmpty() && !device.details.uid.isBlank()) {
                deviceRequest.macAddress = device.details.uid
            } else {
                deviceRequest.macAddress = null
            }
            deviceRequest.uuid = null
            deviceRequest.osVersion = null
            if (deviceRequest.deviceName?.isEmpty() == true) {
                deviceRequest.deviceName = null
            }
            RetrofitManager.executeRequest(
                RetrofitManager.getRetrofitService().updateDevice(
                    device.details.id, deviceRequest
                )
            )
        }
        if (apiResponseDevice is ApiResponse.Success<*>) {
            return LiveDataResult.Success(true)
        } else {
            return LiveDataResult.Error<Boolean>(apiResponseDevice.message, false)
        }
    }

    /**
     * Deletes the device on the cloud and tells the backend who owns it next. Local rows are left
     * to deleteDevice.
     */
    suspend fun removeDeviceFromCloud(
        device: DeviceDetails,
        newDefaultDevice: DeviceDetails?
    ): LiveDataResult<Boolean> {
        var newOwnerDeviceId: String? = null
        var newOwnerCollectionID: String? = null

        // At most one of the two owner fields is filled: the collection id if the new default is a
        // collection, otherwise its device id. Both stay null when there is no replacement.
        newDefaultDevice?.let {
            if (it.isDeviceCollection()) {
                newOwnerCollectionID = it.details.collectionID
            } else {
                newOwnerDeviceId = it.details.id
            }
        }

        val apiResponseDevice: ApiResponse<UserDetailResponse.Response>
        if (device.isDeviceCollection()) {
            apiResponseDevice = RetrofitManager.executeRequest(
                RetrofitManager.getRetrofitService().deleteDeviceCollection(
                    device.details.collectionID,
                    DeleteDeviceRequest(newOwnerDeviceId, newOwnerCollectionID)
                )
            )
        } else {
            apiResponseDevice = RetrofitManager.executeRequest(
                RetrofitManager.getRetrofitService().deleteDevice(
                    device.details.id,
                    DeleteDeviceRequest(newOwnerDeviceId, newOwnerCollectionID)
                )
            )
        }
        if (apiResponseDevice is ApiResponse.Success<*>) {
            return LiveDataResult.Success(true)
        } else {
            return LiveDataResult.Error<Boolean>(apiResponseDevice.message, false)
        }
    }

    /**
     * Asks the CMS through GraphQL for the latest firmware for this device's model, product, MCU
     * and manufacturer codes, in the current locale.
     */
    suspend fun checkForLatestFirmwareVersion(device: DeviceDetails): ApiResponse<FirmwareVersionCheckResponse> {
        val apiResponseDevice = ApolloManager.getApolloClient().query(
            GetFirmwareDetailsQuery(
                model = Optional.presentIfNotNull(device.details.deviceModelId),
                modelCode = Optional.presentIfNotNull(device.details.productCode),
                mcuCode = Optional.presentIfNotNull(
                    if (device.details.mcuCode == 0) {
                        null
                    } else {
                        device.details.mcuCode
                    }
                ),
                manufacturerCode = Optional.presentIfNotNull(
                    if (device.details.manufacturerCode == 0) {
                        null
                    } else {
                        device.details.manufacturerCode
                    }
                ),
                locale = Optional.presentIfNotNull(
                    LocaleManager.getCurrentLocale()
                        .cmsLanguageCode
                )
            )
        ).let {
            // ApolloManager wraps the raw Apollo response into the same ApiResponse type that the
            // REST calls use.
            ApolloManager.executeRequest(it)
        }
        if (apiResponseDevice is ApiResponse.Success<*>) {
            apiResponseDevice.data?.let { deviceApi ->
                (deviceApi as? GetFirmwareDetailsQuery.Data)?.let {
                    val firmwareResponse = FirmwareVersionCheckResponse(
                        it.deviceFirmware?.onDeviceFirmware?.deviceModel ?: "",
                        device = device,
                        releaseNotes = it.deviceFirmware?.onDeviceFirmware?.releaseNotes?.filterNotNull(),
                        url = it.deviceFirmware?.onDeviceFirmware?.url ?: ""
                    ).apply {
                        version = it.deviceFirmware?.onDeviceFirmware?.version ?: ""
                    }
                    // Versions of 2 characters or fewer are rejected. Every v or V is removed,
                    // case-insensitively; for example "v1.2.3" becomes "1.2.3", while "v1" gives
                    // an Error.
                    if (!firmwareResponse.version.isNullOrEmpty() && firmwareResponse.version!!.length > 2) {
                        firmwareResponse.version = firmwareResponse.version!!.replace("v", "", true)
                        return ApiResponse.Success<FirmwareVersionCheckResponse>(firmwareResponse)
                    }
                }
            }
        }
        // Each failure path, including a success with unusable data, returns this error with the
        // backend's code.
        return ApiResponse.Error<FirmwareVersionCheckResponse>(apiErrorCode = apiResponseDevice.apiErrorCode)
    }

    /**
     * The base single-device request. Callers then override fields for either add or update.
     */
    fun deviceToRequest(device: DeviceDetails): AddDeviceRequest.Device {
        return AddDeviceRequest.Device(
            deviceName = device.details.displayName,
            macAddress = if (device.details.hasBluetooth) device.details.uid else null,
            uuid = device.details.uuid,
            firmwareVersion = if (device.details.firmwareVersion.isEmpty()) null else device.details.firmwareVersion,
            model = device.details.deviceModelId,
            isDefault = device.details.isDefault,
            routinePreferenceMode = device.details.routinePreferenceMode,
            language = if (device.details.locale == "") null else device.details.locale,
        )
    }

    /**
     * The base collection request; its category comes from the supported-device table for the
     * model id.
     */
    fun deviceCollectionToRequest(device: DeviceDetails): AddDeviceCollectionRequest.Device {
        return AddDeviceCollectionRequest.Device(
            deviceName = device.details.displayName,
            model = device.details.deviceModelId,
            isDefault = device.details.isDefault,
            routinePreferenceMode = device.details.routinePreferenceMode,
            category = SupportedDevices.getDeviceDetailById(device.details.deviceModelId).deviceType.value
        )
    }

    /**
     * Full refresh. It replaces the local device list with the server's view, fixes the default
     * and order, marks the sync done, then starts a saved-routine sync. Any exception is reported
     * and turns into the generic error.
     */
    suspend fun syncDevicesWithCloud(isForceUpdate: Boolean = false): LiveDataResult<Boolean> {
        try {
            val deviceDetailResponse =
                UserDetailRepo.fetchUserDetails(isForceUpdate)
            // The returns inside the let blocks below are non-local, so each one ends this
            // function directly.
            if (deviceDetailResponse !is ApiResponse.Success) {
                return LiveDataResult.Error<Boolean>("Error syncing devices")
            }
            deviceDetailResponse.data?.let { userDetail ->
                userDetail.userDevices?.let { userDevices ->
                    var defaultDeviceExists = false
                    val tempList: ArrayList<DeviceDetails> = ArrayList()
                    val deviceIdList = ArrayList<String>()
                    // Entries that parseDeviceDetail rejects are skipped. Order still uses the
                    // server index, so gaps can appear; for example, with A, an unsupported B,
                    // then C, the orders are 0 and 2.
                    userDevices.forEachIndexed { index, devicesItem ->
                        parseDeviceDetail(
                            devicesItem,
                            userDetail.deviceOnboarding
                        )?.let { parsedDevice ->
                            var device = parsedDevice

                            // Only the first default from the server keeps the flag. With A and B
                            // both default, A stays default and becomes the cached default, and B
                            // is stored as non-default.
                            if (device.details.isDefault) {
                                if (defaultDeviceExists) {
                                    device = device.copy()
                                    device.details.isDefault = false // Only allow single default device
                                } else {
                                    lastKnowDefaultDevice = device
                                }
                                defaultDeviceExists = true
                            }

                            // Local order follows the server's list position.
                            device.details.order = index
                            tempList.add(device)
                            deviceIdList.add(device.details.id)
                        }
                    }
                    // In case no default device exists.
                    if (!defaultDeviceExists && tempList.isNotEmpty()) {
                        // Set first device as default
                        tempList[0] = tempList[0].copy()
                        // Promoted locally only; no cloud update is sent for this choice.
                        tempList[0].details.isDefault = true
                        lastKnowDefaultDevice = tempList[0]
                    } else if (tempList.isEmpty()) {
                        // With no usable devices the cached default is cleared.
                        lastKnowDefaultDevice = null
                    }

                    // Rows are written before deleteDeviceNotInList runs, and it gets the ids of
                    // every device kept in this sync.
                    insertAll(tempList.toTypedArray())
                    deleteDeviceNotInList(deviceIdList.toList())
                    // The sync is only marked complete after the database writes succeed; an
                    // exception above leaves the flag unchanged.
                    setDeviceSyncStatus(true)
                    syncInsertSavedRoutines()
                    return LiveDataResult.Success(true)
                } ?: return LiveDataResult.Error<Boolean>("Error syncing devices")
            } ?: return LiveDataResult.Error<Boolean>("Error syncing devices")

        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
        return LiveDataResult.Error<Boolean>("Error syncing devices")
    }

    /**
     * Loads the stored user from preferences, snapshots that user's local saved routines, then
     * hands both to a background block.
     */
    private suspend fun syncInsertSavedRoutines() {
        // A default UserDetail is kept when the stored JSON is missing, unreadable or parses to
        // null.
        var userDetailMain = UserDetail()
        try {
            val userDetailStr =
                PrefManager.getPreferences().getString("user_detail", "")
            val userDetail: UserDetail? = PrefManager.obj_gson
                .fromJson(userDetailStr ?: "", UserDetail::class.java)
            if (userDetail != null) {
                userDetailMain = userDetail
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val oldSavedData = SavedRoutinesRepo().getAll(userDetailMain.userId)

        // Old local rows are synced to the server first; without any, saved routines come
        // straight from the server.
        GlobalScope.launch {
            // Launched on GlobalScope, so callers such as syncDevicesWithCloud and setAsDefault
            // return without waiting for it, and it is not cancelled with them.
            SyncInsertSavedRoutinesBlock(oldSavedData, userDetailMain).invoke()
        }
    }

    /**
     * Replaces all local saved routines with the server's copy. Local rows are only deleted after
     * a successful fetch, so a failed call keeps them.
     */
    internal suspend fun getSavedRoutineFromServerAndInsert() {

        val data = CommonSavedRoutinesRepo.getSavedRoutineServer()
        if (data is ApiResponse.Success) {
            CommonSavedRoutinesRepo.deleteAllSavedRoutine()
            val liveData = data.data?.data
            // A null payload maps to null and is passed as is to insertAll.
            val entity = liveData?.map { it.toCommonSavedRoutineEntity() }
            CommonSavedRoutinesRepo.insertAll(entity)
        }

    }

    private fun setDeviceSyncStatus(isSynced: Boolean) {
        isDevicesSynced = isSynced
    }

    fun isDeviceSyncComplete(): Boolean {
        return isDevicesSynced
    }

    private suspend fun deleteDeviceNotInList(
        idList: List<String>
    ) {
        deviceDao.deleteDeviceNotInList(idList)
    }

    /**
     * Turns one server device into local entities. It returns null for a null or unsupported
     * model, and for any exception, which is also reported.
     */
    private fun parseDeviceDetail(
        devicesItem: UserDetailsQuery.UserDevice?,
        deviceOnboarding: List<UserDetailsQuery.DeviceOnboarding?>?
    ): DeviceDetails? {

        if (devicesItem == null) return null
        try {
            if (!SupportedDevices.isSupportedModelId(devicesItem.model ?: "")) {
                return null
            }
            val supportedDevice = SupportedDevices.getDeviceDetailById(devicesItem.model)
            // Master fields start from the top-level item. For Bluetooth devices with members,
            // they are overwritten from the first member below.
            val deviceLocal = DeviceEntity(
                uid = "",
                deviceModelId = supportedDevice.deviceModelId,
                displayName = devicesItem.deviceName ?: "",
                hasBluetooth = supportedDevice.hasBluetooth,
                isDefault = devicesItem.isDefault ?: false,
                routinePreferenceMode = "connected_with_ble",
                manufacturerCode = devicesItem.manufacturerId ?: 0,
                mcuCode = devicesItem.mcuId ?: 0,
                productCode = devicesItem.modelId ?: 0,
                locale = devicesItem.language ?: "",
                appVersion = devicesItem.appVersion ?: "",
                onboardingDetails = OnBoardingRoutineRepo.getOnBoardingRoutineDetails(
                    devicesItem,
                    deviceOnboarding
                )
            )

            val deviceSlaves = ArrayList<SlaveDevicesEntity>()

            // Bluetooth devices with a devices list are collections: entry 0 is the master, and
            // every later entry becomes a slave linked to the master's id, which entry 0 set
            // first.
            if (supportedDevice.hasBluetooth) {
                if (devicesItem.devices != null && devicesItem.devices.isNotEmpty()) {
                    deviceLocal.collectionID = devicesItem.collectionId.toString()

                    devicesItem.devices.forEachIndexed { index, device ->
                        val id = device?.id?.toString() ?: ""
                        val macAddress = device?.macAddress ?: ""
                        val uuid = device?.uuid ?: ""
                        val firmwareVersion = device?.firmwareVersion ?: ""
                        if (index == 0) {
                            deviceLocal.id = id
                            deviceLocal.uid = macAddress
                            deviceLocal.uuid = uuid
                            deviceLocal.firmwareVersion = firmwareVersion
                            deviceLocal.manufacturerCode = device?.manufacturerId ?: 0
                            deviceLocal.mcuCode = device?.mcuId ?: 0
                            deviceLocal.productCode = device?.modelId ?: 0
                        } else {
                            deviceSlaves.add(
                                SlaveDevicesEntity(
                                    id,
                                    deviceLocal.id,
                                    macAddress,
                                    uuid,
                                    firmwareVersion
                                )
                            )
                        }
                    }
                } else {
                    // A Bluetooth device without members takes its id, MAC, UUID and firmware from
                    // the top-level item, keeping the defaults when a field is null.
                    devicesItem.id?.let {
                        deviceLocal.id = it.toString()
                    }
                    devicesItem.macAddress?.let {
                        deviceLocal.uid = it
                    }
                    devicesItem.uuid?.let {
                        deviceLocal.uuid = it
                    }
                    devicesItem.firmwareVersion?.let {
                        deviceLocal.firmwareVersion = it
                    }
                }
                deviceLocal.routinePreferenceMode =
                    devicesItem.routinePreferenceMode ?: "connected_with_ble"
            } else {
                devicesItem.id?.let {
                    deviceLocal.id = it.toString()
                }
                // A non-Bluetooth device has no hardware address, so its uid is its model id.
                deviceLocal.uid = supportedDevice.deviceModelId
                deviceLocal.routinePreferenceMode =
                    devicesItem.routinePreferenceMode ?: "not_connected"
            }
            "device added = ${devicesItem.deviceName}".debugLog()

            return DeviceDetails(
                details = deviceLocal,
                slaveDevice = deviceSlaves
            )
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
        return null
    }

    /**
     * Saves masters and their slaves in one pass. Each slave's masterId is overwritten with its
     * master's current id, so ids must be set before this runs.
     */
    suspend fun insertAll(device: Array<DeviceDetails>) {
        val tempDeviceHolder = ArrayList<DeviceEntity>()
        val slaveHolder = ArrayList<SlaveDevicesEntity>()
        device.forEach { deviceToAdd ->
            tempDeviceHolder.add(deviceToAdd.details)
            deviceToAdd.slaveDevice.forEach {
                it.masterId = deviceToAdd.details.id
            }
            slaveHolder.addAll(deviceToAdd.slaveDevice)
            // When several entries are default, the last one in the array becomes the cached
            // default.
            if (deviceToAdd.details.isDefault) {
                lastKnowDefaultDevice = deviceToAdd
            }
        }

        // Masters are written before slaves.
        deviceDao.insertAll(*tempDeviceHolder.toTypedArray())
        slaveDeviceDao.insertAll(*slaveHolder.toTypedArray())
    }

    /**
     * Kept for Java callers under the name allObservable, because the default getter name would
     * clash with getAllObservable.
     */
    val allObservable: LiveData<List<DeviceDetails>>
        @JvmName("allObservable") get() = getAllObservable()

    fun getAllObservable(): LiveData<List<DeviceDetails>> {
        return deviceDao.getAllObservable()
    }

    fun getDefaultDevice(): DeviceDetails? {
        return deviceDao.getDefaultDevice()
    }

    fun getDeviceByUID(uid: String): DeviceDetails? {
        return deviceDao.findByUid(uid)
    }

    fun getDeviceById(id: String): DeviceDetails? {
        return deviceDao.findById(id)
    }

    fun getDefaultDeviceObservable(): LiveData<DeviceDetails?> {
        return deviceDao.defaultDeviceObservable()
    }

    suspend fun getAllDeviceList(): MutableList<DeviceDetails> {
        return deviceDao.getAll()
    }

    /**
     * Deletes a device on the cloud, then locally, and moves the default when needed.
     */
    suspend fun deleteDevice(device: DeviceDetails): LiveDataResult<Boolean> {
        var deviceToMakeDefault: DeviceDetails? = null
        // A replacement is only chosen when the default is deleted and another device exists. With
        // rows [X, Y, Z], deleting X picks Y, and deleting Y picks X. Ids are compared ignoring
        // case.
        if (device.details.isDefault) {
            val devices = deviceDao.getAll()
            if (devices.size > 1) {
                deviceToMakeDefault = if (devices[0].details.id.equals(device.details.id, true)) {
                    devices[1]
                } else {
                    devices[0]
                }
            }
        }

        val apiResponse = removeDeviceFromCloud(device, deviceToMakeDefault)
        return if (apiResponse is LiveDataResult.Success) {
            //remove local data
            deviceDao.delete(device.details)
            // If another row is still default after the delete, nothing more changes, and the
            // cached default is kept as it is.
            if (deviceDao.getDefaultDevice() != null) {
                LiveDataResult.Success(true)
            } else if (deviceToMakeDefault == null) {
                lastKnowDefaultDevice = null
                LiveDataResult.Success(true)
            } else {
                // The new default is only set locally here, and the cloud already learned of it
                // through removeDeviceFromCloud. The order and saved routines are then refreshed
                // for it.
                deviceDao.setDeviceAsDefault(deviceToMakeDefault.details.id)
                lastKnowDefaultDevice = deviceToMakeDefault
                updateDeviceOrder()
                syncInsertSavedRoutines()
                LiveDataResult.Success(true)
            }
        } else if (apiResponse is LiveDataResult.Error) {
            // The cloud error's message is passed on; a null message becomes the text "null"
            // through toString.
            LiveDataResult.Error(apiResponse.message.toString())
        } else {
            LiveDataResult.Error<Boolean>(App.applicationContext().getString(R.string.something_went_wrong))
        }
    }

    suspend fun deleteAllDevices() {
        deviceDao.deleteAllDevices()
    }

    /**
     * Changes the default on the cloud first, using a copy flagged as default, then applies it
     * locally.
     */
    suspend fun setAsDefault(device: DeviceDetails): LiveDataResult<Boolean> {
        val newDeviceObject = device.copy()
        newDeviceObject.details.isDefault = true

        val response = updateDeviceOnCloud(newDeviceObject)
        return if (response is LiveDataResult.Success) {
            // The current BLE connection is dropped before the local default flag moves.
            TheraWaveBleManager.getInstance().disconnectDevice();
            // All flags are cleared before the chosen row is set, so exactly one local row stays
            // default.
            deviceDao.removeDeviceAsDefault()
            deviceDao.setDeviceAsDefault(device.details.id)
            SavedShareRepo.resetCache()
            lastKnowDefaultDevice = device
            updateDeviceOrder()
            syncInsertSavedRoutines()
            LiveDataResult.Success(true)
        } else if (response is LiveDataResult.Error) {
            LiveDataResult.Error(response.message.toString())
        } else {
            LiveDataResult.Error<Boolean>(App.applicationContext().getString(R.string.something_went_wrong))
        }
    }

    /**
     * Fetches the server's device order and writes each matching local row's position. Collections
     * match on collection id and single devices on their id, and unmatched rows keep their old
     * order. The sleep-mask player is stopped whether or not the fetch succeeds.
     */
    private suspend fun updateDeviceOrder() {
        val apiResponse = getDevicesByOrder()
        if (apiResponse is ApiResponse.Success) {
            val devices = deviceDao.getAll()
            apiResponse.data?.forEachIndexed { index, orderModel ->
                val detail =
                    devices.find { it.getCollectionIdElseDeviceId() == orderModel.id.toString() }
                detail?.details?.order = index;
            }
            // Each local row is rewritten, including slaves, and the cached default is updated
            // through insertAll.
            insertAll(devices.toTypedArray())
        }
        SleepMaskRoutinePlayerFragment.stopSleepMaskPlayerIfRunning()
    }

    /**
     * Cloud first; the local row is only overwritten after the backend accepts the change.
     */
    suspend fun updateDevice(device: DeviceDetails): LiveDataResult<Boolean> {
        val response = updateDeviceOnCloud(device)
        return if (response is LiveDataResult.Success) {
            //update local data
            insertAll(arrayOf(device))
            LiveDataResult.Success(true)
        } else if (response is LiveDataResult.Error) {
            LiveDataResult.Error(response.message.toString())
        } else {
            LiveDataResult.Error(App.applicationContext().getString(R.string.something_went_wrong))
        }
    }

    private suspend fun getDevicesByOrder(): ApiResponse<List<DeviceOrderModel>> {
        return RetrofitManager.executeRequest(
            RetrofitManager.getRetrofitService().getDeviceByOrder()
        )
    }

}
