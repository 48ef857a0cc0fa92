/*
 * Holds a response's list of card rows and message, plus extension helpers that work on routine
 * cards. The helpers total step durations, drop onboarding rows, keep one step per attachment and
 * speed pair, and collect attachment names in the order they are first seen.
 */
package com.miravo.ui.home.theraface.routine.model

import com.google.gson.annotations.SerializedName
import com.miravo.App
import com.miravo.datarepo.api.retrofit.model.isOnBoardingRoutines
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments

data class TFRoutinesModel(
	@SerializedName("data") var data: List<TFRowCardList> = emptyList(),
	@SerializedName("message") val message: String = ""
)

/**
 * A missing numberOfSeconds counts as 0. For example, steps of 60, null and 90 give 150, and an
 * empty step list gives 0.
 */
fun TFRoutineCard.getTotalDuration(): Int {
    var totalDuration = 0
    protocolSteps.forEach { step ->
        totalDuration += step.numberOfSeconds ?: 0
    }
    return totalDuration
}

fun TFRoutinesModel.getLibraryWithoutOnBoarding(): List<TFRowCardList> {
    return data.filter { it.isOnBoardingRoutines().not() }
}

fun TFRoutineCard.getPercussiveAttachments(): List<TherafaceProtocolSteps> {
    // Keeps only the first step for each distinct attachment/speed pair
    val uniqueAttachments = mutableSetOf<Pair<String?, Any?>>()
    // filter keeps a step only when add returns true, meaning the pair is new. Trimming makes "A "
    // and "A" match, and steps with a null attachment and the same speed collapse into one.
    return protocolSteps.filter { step ->
        val attachmentKey = Pair(step.percussiveAttachment?.trim(), step.percussiveSpeed)
        uniqueAttachments.add(attachmentKey)
    }
}

fun TFRoutineCard.getSmartAttachments(): List<TherafaceProtocolSteps> {
    // Keeps only the first step for each distinct attachment/speed pair
    val uniqueAttachments = mutableSetOf<Pair<String?, Any?>>()
    return protocolSteps.filter { step ->
        val attachmentKey = Pair(step.smartAttachment?.trim(), step.smartSpeed)
        uniqueAttachments.add(attachmentKey)
    }
}

/**
 * linkedSetOf keeps first-seen order and drops repeats. Cleansing steps are skipped. For an "LED"
 * smart attachment, the speed is used as an ID to look up a name resource, and an unknown ID adds
 * nothing. Within each step, names are added as the LED name, then the percussive attachment, then
 * any other smart attachment.
 */
fun TFRoutineCard.getAttachments(): Set<String> {
    val result = linkedSetOf<String>()
    protocolSteps.forEach { step ->
        if (step.stepType == "Cleansing") return@forEach

        if (step.smartAttachment.isNullOrEmpty().not() && step.smartAttachment == "LED") {
            val attachment = DeviceAttachments.getTherafaceAttachmentByID(step.smartSpeed.toString())
            attachment?.name?.let { nameId ->
                result.add(App.applicationContext().getString(nameId))
            }
        }

        if (step.percussiveAttachment.isNullOrEmpty().not()) {
            result.add(step.percussiveAttachment.orEmpty())
        }

        if (step.smartAttachment.isNullOrEmpty().not() && step.smartAttachment != "LED") {
            result.add(step.smartAttachment.orEmpty())
        }
    }
    return result
}

fun TFRoutineCard.getAttachmentsNameString(): String {
    // Joined with a bare comma and no space, and an empty set gives "".
    return getAttachments().joinToString(",")
}
