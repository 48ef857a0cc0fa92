/*
 * Holds one preset type's title and subtitle, both empty by default.
 */
package com.miravo.ui.home.devicemanager.preset.presetinfo

data class PresetInfoModel(
    var subtitle: String = "",
    var title: String = ""
)
