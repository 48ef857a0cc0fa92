package com.miravo.ui.home.theragunwave.routines.model

import com.google.gson.Gson

/**
 * Convert [OnBoardingDetails] data class to JSON string
 */
fun OnBoardingDetails.toJson(): String = Gson().toJson(this)
