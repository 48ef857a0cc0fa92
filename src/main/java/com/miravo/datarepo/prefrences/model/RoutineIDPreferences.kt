/*
 * Holds a mutable list of routine ID strings, empty on construction.
 */
package com.miravo.datarepo.prefrences.model

class RoutineIDPreferences {
    val routineIDList: MutableList<String> = mutableListOf()
}
