/*
 * Default select handler that ignores the chosen custom view type entirely.
 */
package com.miravo.datarepo

val manageCustomViewSelectAction: (OnBoardingRoutineRepo.CustomViewType) -> Unit = {}
