/*
 * Saves onboarding details as JSON onto the default device and writes it back through DeviceRepo;
 * with no device, nothing happens.
 */
package com.miravo.datarepo

import com.miravo.ui.home.theragunwave.routines.model.OnBoardingDetails
import com.miravo.ui.home.theragunwave.routines.model.toJson

private suspend fun updateOnBoardingDetailsOnDB(routineDetails: OnBoardingDetails?) {
    OnBoardingRoutineRepo.defaultDevice?.apply {
        details.onboardingDetails = routineDetails?.toJson() ?: ""
        DeviceRepo.insertAll(arrayOf(this))
    }
}
