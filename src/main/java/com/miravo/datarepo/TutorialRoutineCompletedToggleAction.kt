/*
 * Default completed-toggle handler that ignores its Boolean argument and does nothing.
 */
package com.miravo.datarepo

val tutorialRoutineCompletedToggleAction: (Boolean) -> Unit = {}
