/*
 * Models the routine library response and adds extension functions that classify, measure and
 * convert routine cards. Classification is a substring check on a card's tag, and a null tag
 * always gives false. Durations are sums of step seconds, taken after the two list filters at the
 * end of the file drop attachment-change steps, stretch steps, or both. getTotalDuration also
 * reads the shared routine preference, so its result changes with the stretch setting. parseData
 * and toTheragunFPresetBleData turn a card into the device payloads, filtering the steps
 * differently from each other.
 */
package com.miravo.datarepo.api.retrofit.model

import com.google.gson.annotations.SerializedName
import com.ixreno.actions.device.therawave.model.PresetRowCard
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.model.devicestate.TheragunFDeviceState.ThergunFSessionData
import com.miravo.App
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.consts.supporteddevices.DeviceGrips

/**
 * Gson fills the rows from the "data" key and message from "message". title has no default, so
 * code that constructs this class must pass it.
 */
data class TheragunWaveLibrary(
    @SerializedName("data")
    var libraryRowCard:  List<LibraryRowCard> = emptyList(),

    @SerializedName("message")
    val message: String = "",

    var title: String


) {
    companion object
}

/** Returns the duration of the [LibraryCard] preset without attachment change and stretching steps. */
fun LibraryCard.getPresetsDurationWithoutStretchingSteps(): Int {
    // Ignores the stretch preference. For steps of 60 s, 30 s (stretch) and 15 s (attachment
    // change), the result is 60.
    var totalDuration = 0
    protocolSteps.getProtocolStepWithoutAttachmentChangeSteps().getProtocolStepWithoutStretchingSteps().forEach { protocolSteps ->
        totalDuration += protocolSteps.numberOfSeconds
    }
    return totalDuration
}

/** Get the total duration of the [LibraryCard] (include `attachment change` and `stretching steps` if allow). */
val LibraryCard.totalDuration: Int
    @JvmName("totalDuration") get() = getTotalDuration()

fun LibraryCard.getTotalDuration(): Int {
    var totalDuration = 0
    // Stretch steps count only while stretchEnabled is on, and attachment-change steps are always
    // counted. For steps of 60 s and 30 s (stretch), the result is 90 with stretching enabled and
    // 60 without.
    protocolSteps.forEach { protocolSteps: ProtocolSteps ->
        val attachmentChangeDuration: Int =
            if (protocolSteps.stretchStep) {
                if (!RoutinePreferenceRepo.getCommonRoutinePreference().stretchEnabled) {
                    0
                } else {
                    protocolSteps.numberOfSeconds
                }
            } else {
                protocolSteps.numberOfSeconds
            }

        totalDuration += attachmentChangeDuration
    }
    return totalDuration
}

/** Returns the list of attachments for the routine. */
fun LibraryCard.getAttachments(): List<String> {
    // The set keeps each attachment once, in first-seen order. Stretch steps add no attachment,
    // and breathing or heart-rate routines add none from any step. "LED" is added once if any
    // step, including a stretch step, has LED enabled.
    val attachments = mutableSetOf<String>()

    protocolSteps.forEach { steps: ProtocolSteps ->
        if (!steps.stretchStep) {
            if (!isBreathingRoutine() && !isHRRoutine()) {
                attachments.add(steps.attachment)
            }
        }
        if (steps.ledEnabled) {
            attachments.add("LED")
        }
    }

    return attachments.toList()
}

/** Returns the name of the attachments used in PresetProtocolSteps formatted as a string. */
val LibraryCard.attachmentsNameString: String
    @JvmName("attachmentsNameString") get() = getAttachmentsNameString()

fun LibraryCard.getAttachmentsNameString(): String {
    // Unlike getAttachments, this keeps stretch steps. Steps "Standard", "Standard " and
    // "Dampener" give two names, joined by the default ", " separator.
    val distinctProtocolSteps = protocolSteps.distinctBy { it.attachment.trim() }
    val protocolStepsNameString = distinctProtocolSteps.joinToString { steps ->
        App.applicationContext().getString(DeviceAttachments.getAttachmentInfo(steps.attachment).name)
    }
    return protocolStepsNameString
}

/** Returns the true if the routine is breathing routine. */
fun LibraryCard.isBreathingRoutine(): Boolean = tag?.contains("Breathing") == true

/** Returns the true if the routine is heart rate routine. */
fun LibraryCard.isHRRoutine(): Boolean = tag?.contains("Heart Rate") == true

/** Returns true if the routine is the optional onboarding tagged. */
fun LibraryCard.isOptionalOnBoardingRoutine(): Boolean = tag?.contains("Onboarding Optional") == true
/**
 * Matches any tag containing "Onboarding", so "Onboarding Optional" cards also return true.
 */
fun BaseLibraryRowModel.isOnBoardingRoutines(): Boolean = tag?.contains("Onboarding") == true
/**
 * Substring match on the tag; a null tag returns false.
 */
fun BaseLibraryRowModel.isRowHideOnHome(): Boolean = tag?.contains("Hide On Home Screen") == true

/** Returns true if the routine is the mini plus onboarding tagged. */
fun LibraryRowCard.isMiniPlusOnBoardingRoutines(): Boolean = tag?.contains("Mini+") == true

/** Returns true if the routine is the primeGen4 onboarding tagged. */
fun LibraryRowCard.isPrimeGen4OnBoardingRoutines(): Boolean = tag?.contains("Prime Gen4") == true

/** Returns true if the routine is the primeGen5 onboarding tagged. */
fun LibraryRowCard.isPrimeGen5OnBoardingRoutines(): Boolean = tag?.contains("Prime Gen5") == true

/** Returns true if the routine is the eliteGen5 onboarding tagged. */
fun LibraryRowCard.isEliteGen5OnBoardingRoutines(): Boolean = tag?.contains("Elite Gen5") == true

/** Returns the library rows that are not tagged as any kind of onboarding routine. */
fun TheragunWaveLibrary.getLibraryWithoutOnBoarding(): MutableList<LibraryRowCard> {
    // Rows tagged "Hide On Home Screen" are kept here, because only onboarding tags are checked.
    val cards = mutableListOf<LibraryRowCard>()
    libraryRowCard.forEach {
        // Drops a row if any of the five onboarding checks matches, including the generic
        // "Onboarding" substring.
        if (!it.isOnBoardingRoutines() && !it.isMiniPlusOnBoardingRoutines() && !it.isPrimeGen4OnBoardingRoutines() && !it.isPrimeGen5OnBoardingRoutines() && !it.isEliteGen5OnBoardingRoutines()) {
            cards.add(it)
        }
    }

    return cards
}

/** Returns the true if the routine is preset routine. */
fun LibraryCard.isPresetRoutine(): Boolean =
    (tag?.contains("Preset") == true) && presetId != 0

/**
 * Unlike isPresetRoutine, accepts a presetId of 0.
 */
fun LibraryCard.isPresetCard(): Boolean = (tag?.contains("Preset") == true)

/** Returns the icon of the used attachment in the routine. List will be reduced to first attachment. */
fun LibraryCard.getAttachmentIcon() = DeviceAttachments.getAttachmentInfo(getAttachments().firstOrNull() ?: "").iconRes

val LibraryCard.gen5ProPresetId: String
    @JvmName("gen5ProPresetId") get() = getGen5ProPresetId()

fun LibraryCard.getGen5ProPresetId(): String {
    // Joins the trimmed titles with no separator, so "Gen5 " and " Pro" give "Gen5Pro". A missing
    // preset or title adds "".
    return this.theragunCardPreset?.devicePrimaryTitle?.trim().orEmpty() + this.theragunCardPreset?.deviceSecondaryTitle?.trim().orEmpty()
}

fun LibraryCard.parseData(presetId: Int, breakPeriod: Int): PresetRowCard {
    val primaryTitle = this.theragunCardPreset?.devicePrimaryTitle
    val secondaryTitle = this.theragunCardPreset?.deviceSecondaryTitle
    // The step list keeps every step, including stretch steps, while totalTime below leaves
    // stretch steps out.
    val steps = parseProtocolStepsForDevice(this.protocolSteps)
    val imageUrl = this.theragunCardPreset?.deviceImageUrl
    // For steps of 60 s, 30 s (stretch) and 45 s, totalTime is 105.
    var duration = 0
    this.protocolSteps.forEach {
        if (!it.stretchStep) {
            duration += it.numberOfSeconds
        }
    }
    val bitmap = this.theragunCardPreset?.deviceBitmapImage

    return PresetRowCard(
        presetId = presetId,
        presetTitle = primaryTitle,
        presetSubTitle = secondaryTitle,
        stepList = steps,
        presetIcon = imageUrl,
        totalTime = duration,
        presetBitmapIcon = bitmap,
        cycleNum = 1,
        breakPeriod = breakPeriod
    )
}

fun LibraryCard.toTheragunFPresetBleData(): TheragunFDeviceState.ThergunFSessionData {
    // stepsCount counts all steps, but stepData below gets only the steps that are neither
    // attachment-change nor stretch steps.
    val presetId = this.presetId.toString()
    val presetName = this.title
    val stepsCount = this.protocolSteps.size
    // A card is percussive only when it is neither a breathing nor a heart-rate routine.
    val isPercussive: Boolean = !isBreathingRoutine() && !isHRRoutine()
    val isBreathing: Boolean = isBreathingRoutine()
    val isSmartSense: Boolean = isHRRoutine()

    // sessionDuration starts at 0 and becomes the sum of the filtered steps' seconds.
    val sessionData = TheragunFDeviceState.ThergunFSessionData(presetId, presetName, sessionDuration = 0, stepsCount, isPercussive, isSmartSense, isBreathing)

    this.protocolSteps.getProtocolStepWithoutAttachmentChangeSteps().getProtocolStepWithoutStretchingSteps().forEach { protocolStep ->
        sessionData.sessionDuration += protocolStep.numberOfSeconds
        // The breathing check comes first, so a tag containing both "Breathing" and "Heart Rate"
        // gives breathing steps, even though isSmartSense is also true.
        if (isBreathingRoutine() || isHRRoutine()) {
            val smartSenseBreathingStepData = ThergunFSessionData.TheragunFSessionSmartSenseBreathingStepData()
            if (isBreathingRoutine()) {
                smartSenseBreathingStepData.stepType = ThergunFSessionData.SessionStepType.BREATHING
                smartSenseBreathingStepData.vibrationMode = ThergunFSessionData.SessionStepVibrationMode.BREATHING
                smartSenseBreathingStepData.inhaleTime = protocolStep.inhaleTime
                smartSenseBreathingStepData.inhaleHoldTime = protocolStep.inhaleHold
                smartSenseBreathingStepData.exhaleTime = protocolStep.exhaleTime
                smartSenseBreathingStepData.exhaleHoldTime = protocolStep.exhaleHold
            } else {
                smartSenseBreathingStepData.stepType = ThergunFSessionData.SessionStepType.SMART_SENSE
                smartSenseBreathingStepData.vibrationMode = ThergunFSessionData.SessionStepVibrationMode.SMART_SENSE
            }
            smartSenseBreathingStepData.duration = protocolStep.numberOfSeconds
            sessionData.stepData.add(smartSenseBreathingStepData)
        } else {
            val stepData = ThergunFSessionData.TheragunFSessionPercussiveStepData()
            stepData.stepType = ThergunFSessionData.SessionStepType.PERCUSSIVE
            stepData.duration = protocolStep.numberOfSeconds
            stepData.speed = protocolStep.speed
            stepData.isLEDEnabled = protocolStep.ledEnabled
            // Body part 0 is used when the step has no preset.
            stepData.bodyPart = protocolStep.theragunProtocolStepPreset?.bodyPartIndex ?: 0
            // Exact, case-sensitive match. Any other attachment name, such as "cold", becomes
            // DUMMY with a speed level of 0.
            stepData.attachmentType = when (protocolStep.attachment) {
                "Cold" -> ThergunFSessionData.SessionF1AttachmentType.COLD
                "Heat" -> ThergunFSessionData.SessionF1AttachmentType.HEAT
                "Vibration" -> ThergunFSessionData.SessionF1AttachmentType.VIBRATION
                else -> ThergunFSessionData.SessionF1AttachmentType.DUMMY
            }
            val selectedAttachmentType = stepData.attachmentType
            // Each attachment type takes its level from its own field. For example, HEAT uses
            // protocolStep.heat.
            stepData.attachmentSpeedLevel = when (selectedAttachmentType) {
                ThergunFSessionData.SessionF1AttachmentType.VIBRATION -> protocolStep.vibration
                ThergunFSessionData.SessionF1AttachmentType.HEAT -> protocolStep.heat
                ThergunFSessionData.SessionF1AttachmentType.COLD -> protocolStep.cold
                else -> 0
            }
            sessionData.stepData.add(stepData)
        }
    }
    return sessionData
}

/**
 * Builds one entry per step in input order. stepNum is the zero-based index, and totalStep is the
 * full list size.
 */
fun parseProtocolStepsForDevice(protocolSteps: List<ProtocolSteps>): List<PresetRowCard.PresetStepDetail> {
    val presetStepDetails = mutableListOf<PresetRowCard.PresetStepDetail>()

    protocolSteps.forEachIndexed { index, step ->
        presetStepDetails.add(
            PresetRowCard.PresetStepDetail(
                operatingTime = step.numberOfSeconds,
                stepNum = index,
                cycle = 1,
                totalStep = protocolSteps.size,
                gripType = DeviceGrips.getGripInfo(step.grip).id,
                attachmentType = DeviceAttachments.getAttachmentInfo(step.attachment).id,
                bodyType = step.theragunProtocolStepPreset?.bodyPartIndex ?: 0,
                forceType = step.theragunProtocolStepPreset?.optimalForceRange ?: 1,
                controlType = 1,
                // Device accepts speeds in the 1750..2400 range only
                controlValue = if (step.speed < 1750) 1750 else if (step.speed > 2400) 2400 else step.speed
            )
        )
    }

    return presetStepDetails
}

/**
 * Returns a new list without stretch steps and keeps the original order.
 */
fun List<ProtocolSteps>.getProtocolStepWithoutStretchingSteps(): List<ProtocolSteps> {
    val ignoreStretchingSteps = mutableListOf<ProtocolSteps>()
    this.forEach { step ->
        if (!step.stretchStep) {
            ignoreStretchingSteps.add(step)
        }
    }
    return ignoreStretchingSteps
}

/**
 * Returns a new list without attachment-change steps; the callers above run this before the
 * stretch filter.
 */
fun List<ProtocolSteps>.getProtocolStepWithoutAttachmentChangeSteps(): List<ProtocolSteps> {
    val ignoreStretchingSteps = mutableListOf<ProtocolSteps>()
    this.forEach { step ->
        if (!step.attachmentChange) {
            ignoreStretchingSteps.add(step)
        }
    }
    return ignoreStretchingSteps
}
