/*
 * Describes a saved-routine request that is Parcelable and that Gson serializes with routineId
 * under the key externalId.
 */
package com.miravo.ui.home.goggles.saved.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlin.jvm.Transient

@Parcelize
data class ReqSaveModel(
    val name: String? = null,
    @SerializedName("externalId")
    val routineId: String,
    val library: String? = null,
    val settings: SavedSettings? = null,
    val primaryDeviceModel: String? = getPrimaryDeviceModel(),
    var otherDevices: List<String>? = null,
) : Parcelable {
    /**
     * It is not parceled, and as a transient field Gson skips it, so it is lost through either
     * path and is empty after unparceling.
     */
    @IgnoredOnParcel
    @Transient
    var id: String = ""
}
