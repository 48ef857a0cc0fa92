package com.miravo.ui.home.theragunwave.routines.model

/**
 * Defaults describe a first run: session started, tutorial unseen, nothing played.
 */
data class OnBoardingDetails(
    var appSessionStartedForDevice: Boolean = true,
    //Indicate user already seen the tutorial if true
    var isTutorialDNSA: Boolean = false,
    var playedTutorial: MutableList<String> = mutableListOf(),
    var tutorialSeenSessionCount: Int = 0,
)
