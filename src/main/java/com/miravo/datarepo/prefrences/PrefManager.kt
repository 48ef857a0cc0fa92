/*
 * Keeps app settings in the default SharedPreferences, which is opened lazily from the application
 * context on first use. Primitive values go through typed getters and putters chosen by the
 * reified type T. Other objects are stored as Gson JSON strings. A key marked user specific gets
 * the current user's id appended, so each user has separate entries. Every write commits
 * synchronously. Saving an object under the user detail key also refreshes UserDetailRepo's
 * in-memory copy.
 */
package com.miravo.datarepo.prefrences

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.miravo.App
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.prefrences.model.UserDetail
import com.google.gson.Gson

object PrefManager {
    val preferences: SharedPreferences by lazy { initPrefrences() }
    val obj_gson: Gson by lazy { Gson() }

    private fun initPrefrences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(App.applicationContext())
    }

    /**
     * Picks the typed getter from T's class, so defaultValue must be of that same type or the cast
     * fails. Any type other than Boolean, Float, Int, Long or String throws.
     */
    inline fun <reified T> get(key: String, defaultValue: T, isUserSpecific: Boolean = false): T =
        with(if (isUserSpecific) getUserSpecificKey(key) else key) {
            when (T::class) {
                Boolean::class -> preferences.getBoolean(this, defaultValue as Boolean) as T
                Float::class -> preferences.getFloat(this, defaultValue as Float) as T
                Int::class -> preferences.getInt(this, defaultValue as Int) as T
                Long::class -> preferences.getLong(this, defaultValue as Long) as T
                String::class -> preferences.getString(this, defaultValue as String) as T
                else -> throw Throwable("no such type exist to get data")
            }
        }

    inline fun <reified T> getObject(key: String, defaultValue: T, isUserSpecific: Boolean = false
    ): T {
        var key = key
        if (isUserSpecific) {
            key = getUserSpecificKey(key)
        }
        try {
            val data = preferences.getString(key, "")
            // A missing key yields an empty string, which Gson parses to null, so the default is
            // returned. Malformed JSON throws, is caught below, and also ends in the default.
            return obj_gson.fromJson(data ?: "", T::class.java) ?: defaultValue
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }

    /**
     * Serialises value to JSON under the possibly user-specific key and commits it. It then calls
     * onObjectSaved with the plain key, so the user detail hook fires even when the stored key
     * carries a user id.
     */
    inline fun <reified T> putObject(key: String, value: T, isUserSpecific: Boolean = false) {
        val userKey = if (isUserSpecific) {
            getUserSpecificKey(key)
        } else {
            key
        }
        with(preferences.edit()) {
            try {
                putString(userKey, obj_gson.toJson(value))
            } catch (e: Exception) {

            }
            commit()
            onObjectSaved(key, value)
        }
    }

    object KEYS {
        const val USER_DETAIL = "user_detail"
        const val USER_AUTH_DETAIL = "user_auth_detail"
        const val LAST_KNOWN_DATE_FOR_PUSH = "last_known_date_for_push"
        const val APP_INTRO_DONE = "app_intro_done"

        const val GOOGLE_FIT_SYNC = "google_fit_sync"
        const val STRAVA_SYNC = "strava_sync"

        const val BIOMETRIC_DETAIL = "biometric_detail"

        const val HEALTH_APP_WAS_ENABLED = "health_app_was_enabled"

        const val HR_INTRO_COMPLETE = "hr_intro_complete"
        const val BREATHING_INTRO_COMPLETE = "breathing_intro_complete"

        const val RA_MODE_PREFERENCE="ra_mode_preference"
        const val CAPTION_STATE="close_caption_state"

        const val APP_LANGUAGE = "app_language"

        const val FOR_YOU_INTRO = "for_you_into"

        const val CN_PRIVACY_POLICY_CONFIRMATION = "cn_privacy_conf"
    }

    /**
     * Keeps UserDetailRepo in step with what was just written. Only a UserDetail saved under
     * USER_DETAIL triggers it; other keys do nothing.
     */
    inline fun <reified T> onObjectSaved(key: String, value: T) {

        when (key) {
            KEYS.USER_DETAIL -> {
                if (value is UserDetail) {
                    UserDetailRepo.setUserPreferenceDetail(value)

                }
            }
        }
    }

    /**
     * Appends the current user id with no separator: key "biometric_detail" with user id 42 gives
     * "biometric_detail42".
     */
    fun getUserSpecificKey(key: String): String {
        return "$key${UserDetailRepo.getUserPreferenceDetail().userId}"
    }

    fun containsKey(key: String, isUserSpecific: Boolean = false): Boolean {
        val key = if (isUserSpecific) {
            getUserSpecificKey(key)
        } else {
            key
        }

        return preferences.contains(key)
    }

    /** The forms callers use, joined to get, put, getObject and putObject. */
    @JvmName("preferencesOf")
    fun getPreferences(): SharedPreferences = preferences
    fun getBoolean(key: String): Boolean = get(key, false)
    inline fun <reified T> putValue(key: String, value: T) = put(key, value)
    /**
     * The argument order is reversed from the other put. Primitives are stored with their typed
     * putter and no user prefix; anything else is stored as JSON via putObject.
     */
    inline fun <reified T> put(value: T, key: String) {
        when (value) {
            is Boolean, is Float, is Int, is Long, is String -> put(key, value, false)
            else -> putObject(key, value)
        }
    }
    /**
     * These aliases all read or write through getObject or putObject and never apply the
     * user-specific key.
     */
    inline fun <reified T> getObj(key: String, defaultValue: T): T = getObject(key, defaultValue)
    inline fun <reified T> getValue(key: String, defaultValue: T): T = getObject(key, defaultValue)
    inline fun <reified T> getValueModel(key: String, defaultValue: T): T = getObject(key, defaultValue)
    inline fun <reified T> putObj(key: String, value: T) = putObject(key, value)
    inline fun <reified T> setValue(key: String, value: T) = putObject(key, value)
    inline fun <reified T> save(key: String, value: T) = putObject(key, value)
    inline fun <reified T> saveLogin(key: String, value: T) = putObject(key, value)
    inline fun <reified T> putSharedPreferencesObj(key: String, value: T) = putObject(key, value)
    fun getPrefData(defaultValue: UserDetail): UserDetail = getObject(KEYS.USER_DETAIL, defaultValue)
    /**
     * Returns UserDetailRepo's in-memory copy rather than reading preferences.
     * setUserPreferenceDetail below refreshes that copy through onObjectSaved.
     */
    fun getUserPreferenceDetail(): UserDetail = UserDetailRepo.userPreferenceDetail
    fun setUserPreferenceDetail(userDetail: UserDetail) = putObject(KEYS.USER_DETAIL, userDetail)
    val userDetailPreference: UserDetail get() = UserDetailRepo.userPreferenceDetail

    inline fun <reified T> put(key: String, value: T, isUserSpecific: Boolean = false) {
        val key = if (isUserSpecific) {
            getUserSpecificKey(key)
        } else {
            key
        }
        with(preferences.edit()) {
            // Uses the same type dispatch as get, so value must match T. The commit below writes
            // to disk before returning.
            when (T::class) {
                Boolean::class -> putBoolean(key, value as Boolean)
                Float::class -> putFloat(key, value as Float)
                Int::class -> putInt(key, value as Int)
                Long::class -> putLong(key, value as Long)
                String::class -> putString(key, value as String)
                else -> throw Throwable("no such type exist to put data")
            }
            commit()
        }
    }

}
