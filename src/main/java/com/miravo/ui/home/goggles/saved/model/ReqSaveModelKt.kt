/*
 * Supplies ReqSaveModel's default device model and turns a model into JSON with Gson, leaving out
 * its transient id.
 */
@file:JvmName("ReqSaveModelKt")

package com.miravo.ui.home.goggles.saved.model

import com.miravo.datarepo.DeviceRepo
import com.google.gson.Gson

fun getPrimaryDeviceModel(): String? {
    return DeviceRepo.getLastKnowDefaultDevice()?.details?.deviceModelId
}

fun ReqSaveModel.toJson(): String = Gson().toJson(this)
