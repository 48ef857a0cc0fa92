/*
 * Default no-op change handler that ignores both the view type and the flag.
 */
package com.miravo.datarepo

val manageCustomViewChangeAction: (OnBoardingRoutineRepo.CustomViewType, Boolean) -> Unit = { _, _-> }
