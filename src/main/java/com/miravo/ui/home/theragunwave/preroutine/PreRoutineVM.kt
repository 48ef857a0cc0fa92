/*
 * A routine view model that adds nothing to what BaseRoutineViewModel provides.
 */
package com.miravo.ui.home.theragunwave.preroutine

class PreRoutineVM : BaseRoutineViewModel()
