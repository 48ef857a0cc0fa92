/*
 * When invoked as a no-argument function, logs a button_tap analytics event for the switch-mode
 * dialog's cancel button, with the library card's title and card id as parameters, and does
 * nothing else.
 */
package com.miravo.datarepo

import androidx.core.os.bundleOf
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.api.retrofit.model.base.getCardId
import com.miravo.datarepo.api.retrofit.model.base.getTitle
import com.miravo.manager.AnalyticsLogger

private class EnableBleModeCancelAction(
    private val baseLibraryCard: BaseLibraryCardModel
) : () -> Unit {
    override fun invoke() {
        val params = bundleOf(
            Pair("Action", "Switch Mode Dialog Cancel"),
            Pair("RoutineName", baseLibraryCard.getTitle()),
            Pair("ContentfulId", baseLibraryCard.getCardId())
        )
        AnalyticsLogger.logEvent("button_tap", params)
    }
}
