/*
 * Fetches remote feature flags at most once an hour, stores each flag as JSON in shared
 * preferences under its flag id, and answers enabled checks from that stored copy.
 * refreshFeatureFlags writes what isFeatureEnabled later reads, so a check sees only what the last
 * successful refresh stored. cacheExpirationTimeout is shared by refreshFeatureFlags and
 * isCacheExpired and decides whether a refresh goes to the network. A check for a flag that was
 * never stored falls back to the caller's default.
 */
package com.miravo.manager.featureflag

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.miravo.datarepo.ProfileRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.FeatureFlagResponse
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.CrashReporter
import com.miravo.utils.ComparableVersion
import com.miravo.utils.debugLog

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FeatureFlagManager {
    /**
     * String ids that match the flagId of fetched flags; the stored JSON of each flag sits under
     * the same string as its preference key.
     */
    object FLAGS {
        const val FORCE_FIRMWARE_UPDATE: String = "force_firmware_update"
        const val PRIME_FIRMWARE_UPDATE: String = "prime_firmware_update"
        const val APP_UNDER_MAINTENANCE: String = "is_app_under_maintenance"
        const val MINIMUM_APP_VERSION: String = "minimum_app_version"
    }

    /**
     * Starts at the moment the object is first loaded, so the first refresh always finds the cache
     * expired and fetches; only a successful fetch moves it forward.
     */
    var cacheExpirationTimeout = Calendar.getInstance().timeInMillis

    /**
     * Returns at once; the result arrives later through postValue, so callers must observe the
     * LiveData rather than read its value right away.
     */
    fun refreshFeatureFlags(isForceUpdate: Boolean = false): LiveData<LiveDataResult<Boolean>> {
        val updateResult = MutableLiveData<LiveDataResult<Boolean>>()

        // While the cache is fresh, Success(true) is posted without a fetch, e.g. a call at 10:30
        // after a successful refresh at 10:00; isForceUpdate skips this check.
        if (!isCacheExpired() && !isForceUpdate) {
            updateResult.postValue(LiveDataResult.Success(true))
            return updateResult
        }

        GlobalScope.launch {
            withContext(Dispatchers.Default) {
                "Feature flag called".debugLog()

                val profileRepo = ProfileRepo()
                val response = profileRepo.getFeatureFlags()

                // On anything but Success the timeout is left unchanged, so the next call retries;
                // the error carries the response message or an empty string.
                when (response) {
                    is ApiResponse.Success -> {
                        val list = response.data
                        list?.let {
                            for (i in it.indices) {
                                "Feature flag ${it[i].flagId} is ${it[i].isEnabled}".debugLog()
                                // The minimum_app_version flag is forced to enabled, so
                                // isFeatureEnabled decides it by the version check alone.
                                val obj = FeatureFlagResponse(
                                    it[i].flagId,
                                    if (it[i].flagId == FLAGS.MINIMUM_APP_VERSION) true else it[i].isEnabled,
                                    it[i].minAppVersion
                                )
                                // Each flag gets its own synchronous commit; if serialising
                                // throws, that key keeps its old value but commit still runs.
                                PrefManager.preferences.edit()
                                    .apply {
                                        try {
                                            putString(
                                                obj.flagId,
                                                PrefManager.obj_gson.toJson(obj)
                                            )
                                        } catch (ex: Exception) {
                                            /* no-op */
                                        }
                                        commit()
                                    }

                                if (obj.flagId == "user_detail" && obj is UserDetail) {
                                    UserDetailRepo.setUserPreferenceDetail(obj)
                                }
                            }
                        }

                        // Only reached on success, even when the list is null: a refresh at 10:00
                        // sets expiry to 11:00.
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.HOUR_OF_DAY, 1)
                        cacheExpirationTimeout = calendar.timeInMillis

                        updateResult.postValue(LiveDataResult.Success(true))
                    }
                    else -> updateResult.postValue(LiveDataResult.Error(response.message ?: ""))
                }
            }
        }

        return updateResult
    }

    /**
     * True when the stored expiry is at or before now, e.g. expiry 11:00 checked at 11:00 counts
     * as expired.
     */
    private fun isCacheExpired(): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = cacheExpirationTimeout
        return calendar <= Calendar.getInstance()
    }

    fun isFeatureEnabled(flagId: String, defaultValue: Boolean = false): Boolean {
        try {
            val featureFlag = try {
                // A missing key reads as an empty string, for which Gson returns null, so the
                // empty FeatureFlagResponse is used instead.
                PrefManager.obj_gson.fromJson(
                    PrefManager.preferences.getString(flagId, "") ?: "",
                    FeatureFlagResponse::class.java
                ) ?: FeatureFlagResponse()
            } catch (ex: Exception) {
                ex.printStackTrace()
                FeatureFlagResponse()
            }

            // A blank id means nothing usable was stored, and control falls through to
            // defaultValue; once a flag is stored, defaultValue is ignored.
            if (featureFlag.flagId.isNotBlank()) {
                val minimumVersion = ComparableVersion(featureFlag.minAppVersion)
                val appVersion = ComparableVersion("10.0.1")
                // Enabled only when the stored flag is on and its minAppVersion orders at or below
                // "10.0.1"; a minAppVersion ordered above it gives false even when isEnabled is
                // true.
                return featureFlag.isEnabled && minimumVersion.compareTo(appVersion) <= 0
            }
        } catch (ex: Exception) {
            // Any other failure is reported and the caller's default is returned.
            CrashReporter.notify(ex)
        }

        return defaultValue
    }
}
