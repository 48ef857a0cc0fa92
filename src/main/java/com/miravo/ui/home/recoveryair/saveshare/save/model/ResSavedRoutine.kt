/*
 * Gson maps a saved-routine reply onto these classes by SerializedName keys: code, message and a
 * data block left null when absent.
 */
package com.miravo.ui.home.recoveryair.saveshare.save.model

import com.google.gson.annotations.SerializedName

data class ResSavedRoutine(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("code")
    val code: Int =0,
    @SerializedName("message")
    val message: String =""
) {
    /**
     * Every field has a default, so keys missing from the JSON keep these values.
     */
    data class Data(
        @SerializedName("createdAt")
        val createdAt: String ="",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("settings")
        val settings: Settings = Settings(),
        @SerializedName("shared")
        val shared: Boolean = false,
        @SerializedName("updatedAt")
        val updatedAt: String = ""
    )
}
