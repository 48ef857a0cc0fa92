/*
 * Holds the progress and outcome of a firmware over-the-air update in mutable fields, together
 * with an error-status enum that pairs each status with a numeric value.
 */
package com.ixreno.model.devicestate

data class RAOTAUpdateDetails(
    var maxDFU: Int = 32,
    var imageLastOffset: Int = 0,
    var imageLastCrc: Int = 0,
    var currentImageOffset: Int = 0,
    var firmwareProgress: Int = 0,
    var isCompleteSuccessFully: Boolean = false,
    var errorStatus: RA3FWErrorStatus = RA3FWErrorStatus.NO_ERROR
) {
    enum class RA3FWErrorStatus(val value: Int) {
        NO_ERROR(0),
        OTA_NOT_PERMIT_ERROR(1),
        FILE_TOO_LONG_ERROR(2),
        SIZE_ERROR(3),
        CRC_ERROR(4),
        PKG_NUM_WRONG_ERROR(5),
        OTA_FLASH_WRITE_ERROR(6),

        DFU_ERROR(7),
        OTA_ERASE_ERROR(7);
    }


    /**
     * True for every status except NO_ERROR, so any listed error code counts as a failure.
     */
    fun isAnyError(): Boolean {
        return errorStatus != RA3FWErrorStatus.NO_ERROR
    }
}
