/*
 * Adds an extension that returns a new list of rows without those for which isOnBoardingRoutines
 * is true.
 */
@file:JvmName("GogglesRoutinesModelKt")

package com.miravo.ui.home.goggles.routines.model

import com.miravo.datarepo.api.retrofit.model.isOnBoardingRoutines

fun GogglesRoutinesModel.getLibraryWithoutOnBoarding(): List<GogglesRowCardList> {
    return data.filterNot { it.isOnBoardingRoutines() }
}
