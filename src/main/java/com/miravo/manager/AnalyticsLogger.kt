/*
 * Sends analytics events to Firebase Analytics, except in China builds, where collection is
 * switched off at init and logEvent sends nothing. init must run first, because firebaseAnalytics
 * is lateinit and any use before it throws. Each screen, button-tap and back helper adds its own
 * keys to the caller's Bundle and routes through logEvent. logEvent shortens long string values
 * with getBundle before sending. setGlobalPropertiesBundle builds device-based default parameters
 * and pushes them only when they differ from lastKnownBundle, the one piece of state kept between
 * calls.
 */
package com.miravo.manager

import android.content.Context
import android.os.Bundle

import androidx.core.os.bundleOf

import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.utils.debugLog
import com.miravo.utils.TheraBodyUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import kotlin.text.take

object AnalyticsLogger {
    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * The default-parameter bundle last handed to Firebase; null until setGlobalPropertiesBundle
     * first pushes one, and used only to skip pushing an identical set again.
     */
    private var lastKnownBundle: Bundle? = null

    fun init(applicationContext: Context) {
        firebaseAnalytics = Firebase.analytics
        // Turns collection off at the SDK as well, so calls that bypass logEvent, such as
        // setDefaultEventParameters, record nothing either.
        if (AppConstant.IS_CHINA_BUILD)
            firebaseAnalytics.setAnalyticsCollectionEnabled(false)
    }

    fun setIdentity(userDetail: UserDetail) {
    }

    fun resetIdentity() {
    }

    fun logEvent(event: String, bundle: Bundle = bundleOf(), analyticsType: String = TYPE.FIREBASE) {
        if (!AppConstant.IS_CHINA_BUILD) {
            // The caller's bundle is shortened in place, so the caller sees the shortened values
            // afterwards.
            firebaseAnalytics.logEvent(event, getBundle(bundle))
            debugLog("Analytics Event $event logged")
        }
    }

    // Cuts string values longer than 100 characters down to 97 characters plus "..."
    private fun getBundle(bundle: Bundle = Bundle()): Bundle {
        // The bundle is edited and returned as the same instance, not a copy.
        bundle.let {
            val iterator: Iterator<*> = it.keySet().iterator()
            while (iterator.hasNext()) {
                val key = iterator.next() as String
                // A missing or non-string value reads as null, and toString gives "null" (length
                // 4), so only strings over 100 characters change; for example, 150 characters
                // become 97 characters plus "...", 100 in all.
                if ((it.getString(key) as String?).toString().length > 100) {
                    it.putString(
                        key,
                        it.getString(key).toString().take(97) + "..."
                    )
                }
            }
        }
        return bundle
    }

    fun setGlobalPropertiesBundle(
        deviceDetails: DeviceDetails? = DeviceRepo.lastKnowDefaultDevice,
        deviceList: String = ""
    ) {
        // Every value is passed through getBundle, so a long deviceList is shortened the same way
        // as event values.
        val newBundle = getBundle(
            deviceDetails?.let { deviceDetail ->
                bundleOf(
                    PROPERTIES.KEY_MODEL_ID to deviceDetail.details.deviceModelId,
                    PROPERTIES.KEY_FACTORY_ID to if (deviceDetail.details.manufacturerCode == 0) VALUES.NONE else deviceDetail.details.manufacturerCode.toString(),
                    PROPERTIES.KEY_MCU_ID to if (deviceDetail.details.mcuCode == 0) VALUES.NONE else deviceDetail.details.mcuCode.toString(),
                    PROPERTIES.KEY_PRODUCT_ID to if (deviceDetail.details.productCode == 0) VALUES.NONE else deviceDetail.details.productCode.toString(),
                    PROPERTIES.KEY_PRIMARY_FIRMWARE_VERSION to if (deviceDetail.details.firmwareVersion == "") VALUES.NONE else deviceDetail.details.firmwareVersion,
                    PROPERTIES.KEY_DEVICE_LIST to if (deviceList != "") deviceList else VALUES.NONE,
                )
            } ?: bundleOf(
                PROPERTIES.KEY_MODEL_ID to VALUES.NONE,
                PROPERTIES.KEY_FACTORY_ID to VALUES.NONE,
                PROPERTIES.KEY_MCU_ID to VALUES.NONE,
                PROPERTIES.KEY_PRODUCT_ID to VALUES.NONE,
                PROPERTIES.KEY_PRIMARY_FIRMWARE_VERSION to VALUES.NONE,
                PROPERTIES.KEY_DEVICE_LIST to VALUES.NONE,
            )
        )

        // Firebase is updated only when the contents change, so repeated calls with the same
        // device do no further work.
        if (!TheraBodyUtils.equalsBundles(newBundle, lastKnownBundle)) {
            lastKnownBundle = newBundle
            firebaseAnalytics.setDefaultEventParameters(newBundle)
        }
    }

    fun logScreenEvent(
        screenName: String, bundle: Bundle = bundleOf(),
        action: String = FirebaseAnalytics.Event.SCREEN_VIEW,
    ) {
        // Puts the screen name into the caller's bundle; a SCREEN_NAME already there is
        // overwritten.
        bundle.apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        }

        logEvent(action, bundle)
    }

    fun logButtonTapEvent(actionName: String, bundle: Bundle = bundleOf()) {
        bundle.apply {
            putString(PROPERTIES.KEY_ACTION, actionName)
        }

        logEvent(EVENTS.BUTTON_TAP, bundle)
    }

    fun logNavigateBackEvent(
        sourceScreen: String = "", destinationScreen: String = "", bundle: Bundle = bundleOf(),
    ) {
        // If either screen name is empty, nothing is logged and the bundle is left unchanged.
        if (sourceScreen != "" && destinationScreen != "") {
            bundle.apply {
                // Back navigation is reported as a button_tap event whose Action is "Back", along
                // with both screen names.
                putString(PROPERTIES.KEY_ACTION, PROPERTIES.KEY_BACK)
                putString(PROPERTIES.KEY_SOURCE_SCREEN, sourceScreen)
                putString(PROPERTIES.KEY_DESTINATION_SCREEN, destinationScreen)
            }

            logEvent(EVENTS.BUTTON_TAP, bundle)
        }
    }

    /**
     * Parameter keys used in bundles; the first six are the keys set as default parameters by
     * setGlobalPropertiesBundle.
     */
    object PROPERTIES {
        const val KEY_MODEL_ID = "PrimaryModelID"
        const val KEY_FACTORY_ID = "PrimaryFactoryID"
        const val KEY_MCU_ID = "PrimaryMCUID"
        const val KEY_PRODUCT_ID = "PrimaryProductID"
        const val KEY_PRIMARY_FIRMWARE_VERSION = "PrimaryFirmwareVersion"
        const val KEY_DEVICE_LIST = "DeviceList"
        const val KEY_ACTION = "Action"
        const val KEY_SOURCE_SCREEN = "SourceScreen"
        const val KEY_DESTINATION_SCREEN = "DestinationScreen"
        const val KEY_BACK = "Back"
        const val KEY_DEVICE_COUNT = "DeviceCount"
        const val KEY_CONTENTFUL_ID = "ContentfulId"
        const val KEY_PRESET_NAMES = "PresetNames"
        const val KEY_MOVEMENT = "Movement"
        const val KEY_GRIP = "Grip"
        const val KEY_SKIP = "Skip"
        const val KEY_SWIPE = "Swipe"
        const val KEY_BODY_REGION = "BodyRegion"
        const val KEY_ATTACHMENT = "Attachment"
        const val KEY_SLOT_NUMBER = "SlotNumber"
        const val KEY_N = "N"
        const val KEY_ROUTINE_NAME = "RoutineName"
        const val KEY_DURATION = "Duration"
        const val KEY_HAS_EXPLAINER_VIDEO = "HasExplainerVideo"
        const val KEY_HAS_AUDIO = "HasAudio"
        const val KEY_SELECTED_DEVICE = "SelectedDevice"
        const val KEY_TYPE = "Type"
        const val KEY_USER_FLOW = "UserFlow"
        const val KEY_Y = "Y"
        const val KEY_HEAT_LEVEL = "HeatLevel"
        const val KEY_VIBRATION_TYPE = "VibrationType"
        const val KEY_GARMENT = "GarmentType"
    }

    object VALUES {
        /**
         * Stands in for an unknown or empty device field, so every default-parameter key always
         * has a value.
         */
        const val NONE = "None"
        const val ENABLE_BLUETOOTH = "Enable Bluetooth"
        const val HOME = "Home"
        const val SELECT = "Select"
        const val UNSELECT = "Unselect"
        const val BLUETOOTH_OS_PROMPT = "Bluetooth OS Prompt"
        const val ALLOW_BLUETOOTH_OS = "Allow Bluetooth OS"
        const val DECLINE_BLUETOOTH_OS = "Decline Bluetooth OS"
    }

    object EVENTS {
        const val  BUTTON_TAP = "button_tap"
        const val  LINK_TAP = "link_tap"
        const val  SHEET_VIEW = "sheet_view"
        const val  SLIDER = "slider"
    }

    object PARAMS {
        const val METHOD = "method"
    }

    object TYPE {
        const val FIREBASE = "firebase"
    }
}
