/*
 * Carries three navigation arguments for the privacy-policy screen and converts them to and from a
 * Bundle or a SavedStateHandle under the same string keys. toBundle and toSavedStateHandle write
 * every field, and fromBundle and fromSavedStateHandle read each key back. A missing key falls
 * back to the constructor's default, but a key that is present with a null value throws
 * IllegalArgumentException. Because keys and defaults match on both sides, either pair round-trips
 * to an equal instance.
 */
package com.miravo.ui.auth.privacypolicy

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * These defaults are the same values the from* methods use for absent keys, so an omitted
 * constructor argument and a missing key give the same result.
 */
data class PrivacyPolicyFragmentArgs(
    val isFromProfile: Boolean = false,
    val screenType: String = "privacy-policy",
    val webUrl: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putBoolean("isFromProfile", this.isFromProfile)
        __result.putString("screenType", this.screenType)
        __result.putString("webUrl", this.webUrl)
        return __result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result.set("isFromProfile", this.isFromProfile)
        __result.set("screenType", this.screenType)
        __result.set("webUrl", this.webUrl)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PrivacyPolicyFragmentArgs {
            // The bundle gets this class's loader before any get call reads its contents.
            bundle.classLoader = PrivacyPolicyFragmentArgs::class.java.classLoader
            val __isFromProfile : Boolean
            if (bundle.containsKey("isFromProfile")) {
                __isFromProfile = bundle.getBoolean("isFromProfile")
            } else {
                // getBoolean would also yield false for a missing key. The explicit branch keeps
                // the fallback tied to the constructor default.
                __isFromProfile = false
            }
            val __screenType : String?
            if (bundle.containsKey("screenType")) {
                __screenType = bundle.getString("screenType")
                // Only an absent key gets "privacy-policy". A key stored as
                // putString("screenType", null) is rejected rather than defaulted.
                if (__screenType == null) {
                    throw IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.")
                }
            } else {
                __screenType = "privacy-policy"
            }
            val __webUrl : String?
            if (bundle.containsKey("webUrl")) {
                __webUrl = bundle.getString("webUrl")
                if (__webUrl == null) {
                    throw IllegalArgumentException("Argument \"webUrl\" is marked as non-null but was passed a null value.")
                }
            } else {
                // An absent webUrl becomes an empty string, so a caller cannot tell "not passed"
                // from "passed empty".
                __webUrl = ""
            }
            return PrivacyPolicyFragmentArgs(
                isFromProfile = __isFromProfile, screenType =
                __screenType, webUrl = __webUrl
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PrivacyPolicyFragmentArgs {
            val __isFromProfile : Boolean?
            if (savedStateHandle.contains("isFromProfile")) {
                // Unlike the Bundle path, the handle can hold a null Boolean. A null here is
                // rejected rather than read as false.
                __isFromProfile = savedStateHandle["isFromProfile"]
                if (__isFromProfile == null) {
                    throw IllegalArgumentException("Argument \"isFromProfile\" of type boolean does not support null values")
                }
            } else {
                __isFromProfile = false
            }
            val __screenType : String?
            if (savedStateHandle.contains("screenType")) {
                __screenType = savedStateHandle["screenType"]
                if (__screenType == null) {
                    throw IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value")
                }
            } else {
                __screenType = "privacy-policy"
            }
            val __webUrl : String?
            if (savedStateHandle.contains("webUrl")) {
                __webUrl = savedStateHandle["webUrl"]
                if (__webUrl == null) {
                    throw IllegalArgumentException("Argument \"webUrl\" is marked as non-null but was passed a null value")
                }
            } else {
                __webUrl = ""
            }
            return PrivacyPolicyFragmentArgs(
                isFromProfile = __isFromProfile, screenType =
                __screenType, webUrl = __webUrl
            )
        }
    }
}
