/*
 * Pairs a preset with a flag that marks a "create preset" row.
 */
package com.miravo.ui.home.devicemanager.preset.presetlist.adapter

import com.miravo.datarepo.db.table.PresetEntity

data class PresetListModel(val presetDetail: PresetEntity, val isEmpty: Boolean = true)
