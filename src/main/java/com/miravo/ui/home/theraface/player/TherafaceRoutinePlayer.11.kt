package com.miravo.ui.home.theraface.player

import com.miravo.ui.home.theraface.routine.model.TherafaceProtocolSteps
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2

class TherafaceRoutinePlayer :
    BaseRoutinePlayerV2() {

    enum class RoutinePlayerStates {
        PLAYING,
        PAUSED,
        LOADING,
        STOPPED,
        FINISHED
    }


    /**
     * Each wrapped step starts with preBufferingStarted false.
     */
    data class TherafaceRoutinePlayerStepsModel(
        var stepDetail: TherafaceProtocolSteps,
        var preBufferingStarted: Boolean = false
    )



    private var stepListItems = ArrayList<TherafaceRoutinePlayerStepsModel>()

    /**
     * Appends without clearing, so a second call duplicates every step; an empty list leaves
     * earlier items unchanged.
     */
    fun parseStepList(stepList: List<TherafaceProtocolSteps>) {
        for (steps in stepList) {
            var item = TherafaceRoutinePlayerStepsModel(steps)
            stepListItems.add(item)
        }
    }

}
