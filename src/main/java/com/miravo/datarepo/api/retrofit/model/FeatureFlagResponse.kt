package com.miravo.datarepo.api.retrofit.model

/**
 * One feature flag of v2/featureflag; stored as JSON under its flagId.
 */
data class FeatureFlagResponse(
    val flagId: String = "",
    val isEnabled: Boolean = false,
    val minAppVersion: String = "",
)
