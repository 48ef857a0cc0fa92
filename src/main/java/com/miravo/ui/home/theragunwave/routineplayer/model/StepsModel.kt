/*
 * Holds mutable playback state for one routine step around its ProtocolSteps detail; the two
 * extensions derive break status from the stretching, transition and break-time fields.
 */
package com.miravo.ui.home.theragunwave.routineplayer.model

import com.miravo.datarepo.api.retrofit.model.ProtocolSteps

data class StepsModel(
    var stepDetail : ProtocolSteps,
    var isPlaying: Boolean = false,
    var timeRemaining: Int = 10,
    var breakTimeRemaining :Int =0,
    var isTransitionStep: Boolean = false,
    var isStretchingStep: Boolean = false,
    var isGripChange: Boolean = false,
    var isBeingDragged: Boolean = false,
    var currentStep :Int = -1,
    var preBufferingStarted: Boolean = false,
)

fun StepsModel.isInBreakMode(): Boolean {
    return !this.isStretchingStep && !this.isTransitionStep && this.breakTimeRemaining >= 0
}

fun StepsModel.getRemainingBreakTime() : Int{
    // Stretching and transition steps report -1, so a regular step with 0 seconds left still reads
    // as 0.
    return if (this.isStretchingStep || this.isTransitionStep){
        -1
    }else{
        this.breakTimeRemaining
    }
}
