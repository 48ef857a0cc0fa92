/*
 * Maps each string key to a RoutineIDPreferences holder of routine ID lists.
 */
package com.miravo.datarepo.prefrences.model

class BreathHRPreference {
    var breathHRPreferences: MutableMap<String, RoutineIDPreferences> = mutableMapOf()
}
