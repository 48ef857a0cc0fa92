/*
 * Gson maps one page of the saved or shared routine list: the entries plus total item and page
 * counts.
 */
package com.miravo.ui.home.recoveryair.saveshare.save.model

import com.google.gson.annotations.SerializedName

data class SavedSharedListModel(
    @SerializedName("data")
    val data: Data = Data(),
    @SerializedName("message")
    val message: String =""
) {
    /**
     * routine stays null when its key is absent.
     */
    data class Data(
        @SerializedName("routine")
        var routine: MutableList<SavedShareModel>? = null,
        @SerializedName("totalItems")
        var totalItems: Int = 0,
        @SerializedName("totalPages")
        var totalPages: Int  =0
    )
}
