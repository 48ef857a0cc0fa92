/*
 * Gson target for a status code plus a routine list.
 */
package com.miravo.datarepo.api.retrofit.model.foryou

import com.google.gson.annotations.SerializedName

data class PersonalizedRoutineResponse(
    @SerializedName("data")
    val data: Data = Data(),
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * Gson fills routine from the JSON key routines, reusing the Fields type nested in
     * ResRecommendation.
     */
    data class Data(
        @SerializedName("routines")
        val routine: List<ResRecommendation.Data.Routine.ProtocolStep.Fields> = emptyList()
    )
}
