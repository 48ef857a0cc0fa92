/*
 * Sends NPS survey answers to the server and updates the NPS popup count and date.
 * submitNpsDataToServer reads the last known default device and the stored user detail, builds an
 * NPSInput, and runs the save mutation through ApolloManager; two private helpers turn the device
 * into a generation label and firmware text. updateNpsDateCount is separate and goes through
 * RetrofitManager. The object keeps no mutable state, so the two calls need no particular order.
 */
package com.miravo.datarepo

import android.os.Build
import com.apollographql.apollo3.api.Optional.Companion.presentIfNotNull
import com.miravo.App
import com.miravo.R
import com.miravo.SaveNPSResponseMutation
import com.miravo.datarepo.api.apollo.ApolloManager
import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.isDeviceCollection
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.localisation.LocaleManager
import com.miravo.type.NPSInput
import com.miravo.widget.alerts.nps.model.ReqUpdateNps

object NPSRepo {

    /**
     * Null fields go out as absent; empty strings for country, device model, generation, firmware
     * and feedback, and an empty devicesList, are turned into null first so they are absent too.
     */
    suspend fun submitNpsDataToServer(
        devicesList: List<String>,
        npsRank: Int?,
        feedback: String?
    ): ApiResponse<SaveNPSResponseMutation.Data> {
        // Get the primary device
        val primaryDevice: DeviceDetails? = DeviceRepo.getLastKnowDefaultDevice()

        // Get current user data, falling back to an empty user when nothing valid is stored
        var userData = UserDetail()
        // A missing preference reads as an empty string, and a parse failure is only printed, so
        // submission still goes ahead with the empty user and no country.
        try {
            val userJson = PrefManager.preferences.getString("user_detail", "")
            // A null parse result leaves the default UserDetail in place.
            PrefManager.obj_gson.fromJson(userJson ?: "", UserDetail::class.java)?.let { userData = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Prepare NPS input data
        val npsInput = NPSInput(
            npsRank = presentIfNotNull(npsRank),
            appVersion = presentIfNotNull("10.0.1"),
            country = presentIfNotNull(userData.current_country?.takeIf { it.isNotEmpty() }),
            phoneType = presentIfNotNull("Android"),
            osVersion = presentIfNotNull(Build.VERSION.RELEASE),
            phoneModel = presentIfNotNull(Build.MODEL),
            primaryDeviceModel = presentIfNotNull(primaryDevice?.details?.deviceModelId?.takeIf { it.isNotEmpty() }),
            primaryDeviceGeneration = presentIfNotNull(getPrimaryDeviceGeneration(primaryDevice)?.takeIf { it.isNotEmpty() }),
            primaryDeviceFirmwareVersion = presentIfNotNull(getPrimaryDeviceFirmwareVersion(primaryDevice)?.takeIf { it.isNotEmpty() }),
            otherDevices = presentIfNotNull(devicesList.takeIf { it.isNotEmpty() }),
            appLanguage = presentIfNotNull(LocaleManager.getCurrentLocale().languageCode),
            feedback = presentIfNotNull(feedback?.takeIf { it.isNotEmpty() })
        )

        // Submit the mutation
        return ApolloManager.executeRequest(
            ApolloManager.apolloClient.mutation(SaveNPSResponseMutation(npsInput))
        )
    }

    /**
     * Returns the generation value formatted into the device_generation string resource, or null
     * when there is no device or SupportedDevices finds no generation for its model id and product
     * code.
     */
    private fun getPrimaryDeviceGeneration(primaryDevice: DeviceDetails?): String? {
        primaryDevice?.let {
            val generation = SupportedDevices
                .getDeviceGenerationType(
                    it.details.deviceModelId,
                    it.details.productCode
                )?.value
            generation?.let { gen ->
                return App.applicationContext().getString(R.string.device_generation, gen)
            }
        }
        return null
    }

    private const val nonBleFirmwareVersion = "NonBLE"

    private fun getPrimaryDeviceFirmwareVersion(primaryDevice: DeviceDetails?): String? {
        primaryDevice?.let {
            // Gives null only without a device, the NonBLE marker for a device without Bluetooth,
            // and otherwise the firmware version text.
            return if (it.details.hasBluetooth) {
                var devicesFirmwareVersion = it.details.firmwareVersion
                if (it.isDeviceCollection()) {
                    // For a collection the master and slave versions are merged; the linked set
                    // drops duplicates but keeps their order, so master 1.2 with slaves 1.2 and
                    // 1.3 gives "1.2, 1.3".
                    devicesFirmwareVersion = linkedSetOf(
                        it.details.firmwareVersion,
                        *it.slaveDevice.map { slaveDevice -> slaveDevice.firmwareVersion }
                            .toTypedArray()
                    ).joinToString()
                }
                devicesFirmwareVersion
            } else {
                nonBleFirmwareVersion
            }
        }
        return null
    }

    /**
     * Sends the popup count and date through Retrofit; a null date is sent as an empty string
     * rather than left out.
     */
    suspend fun updateNpsDateCount(
        npsPopUpCount: Int,
        npsPopupDate: String?
    ): ApiResponse<BaseSuccessModel> {
        val updateNpsRequest = ReqUpdateNps(
            npsPopupCount = npsPopUpCount,
            npsPopupDate = npsPopupDate.orEmpty()
        )

        return RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.updateNpsDateCount(
                updateNpsRequest
            )
        )
    }



}
