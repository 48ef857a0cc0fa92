/*
 * Routes the app's Iterable messaging through one object. initIterable hands the SDK the App and
 * key, and every later call reaches the SDK through IterableApi.getInstance(). setContact chains
 * into setPushToken, and both event methods build a JSONObject and pass it to track, the single
 * place events are sent.
 */
package com.miravo.manager.notifications

import com.miravo.App
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.consts.AppConstant
import com.miravo.utils.debugLog
import com.iterable.iterableapi.IterableApi
import org.json.JSONObject

/**
 * Iterable messaging: the contact, the push token and the in-app events. China builds do not use
 * Iterable, so every call is skipped there.
 */
object AppNotificationManager {
    private const val ITERABLE_API_KEY = "ITERABLE_API_KEY"

    fun initIterable(app: App) {
        if (AppConstant.IS_CHINA_BUILD) return
        IterableApi.initialize(app, ITERABLE_API_KEY)
    }

    /** Identifies the signed-in user by e-mail and registers this install for push. */
    fun setContact() {
        if (AppConstant.IS_CHINA_BUILD) return
        val email = UserDetailRepo.userPreferenceDetail.email
        // Without a stored e-mail, no contact is set and push is not registered.
        if (email.isEmpty()) return
        IterableApi.getInstance().setEmail(email)
        // This runs after setEmail, so push registration happens with the contact already set.
        setPushToken()
    }

    fun clearContact() {
        if (AppConstant.IS_CHINA_BUILD) return
        // Passing a null e-mail clears the current contact in the SDK.
        IterableApi.getInstance().setEmail(null)
    }

    fun setPushToken() {
        if (AppConstant.IS_CHINA_BUILD) return
        IterableApi.getInstance().registerForPush()
        debugLog("avt iterable push token registered")
    }

    fun logRoutineCompletedEvent(routineId: String?, deviceId: String?, deviceType: String?, source: String) {
        // org.json drops a key whose value is null, so missing ids are left out of the payload
        // rather than sent as null.
        track("routineCompleted", JSONObject()
            .put("routineId", routineId)
            .put("deviceId", deviceId)
            .put("deviceType", deviceType)
            .put("source", source))
    }

    fun devicePairedEvent(deviceId: String?, deviceType: String?) {
        track("devicePaired", JSONObject().put("deviceId", deviceId).put("deviceType", deviceType))
    }

    private fun track(event: String, data: JSONObject) {
        if (AppConstant.IS_CHINA_BUILD) return
        IterableApi.getInstance().track(event, data)
    }
}
