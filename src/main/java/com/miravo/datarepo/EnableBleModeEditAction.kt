/*
 * When invoked as a no-argument function, logs a button_tap analytics event for the switch-mode
 * dialog's edit-mode button, with the card's title and id, then runs the supplied onEditMode
 * callback.
 */
package com.miravo.datarepo

import androidx.core.os.bundleOf
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.api.retrofit.model.base.getCardId
import com.miravo.datarepo.api.retrofit.model.base.getTitle
import com.miravo.manager.AnalyticsLogger

private class EnableBleModeEditAction(
    private val baseLibraryCard: BaseLibraryCardModel,
    private val onEditMode: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val params = bundleOf(
            Pair("Action", "Switch Mode Dialog Edit Mode"),
            Pair("RoutineName", baseLibraryCard.getTitle()),
            Pair("ContentfulId", baseLibraryCard.getCardId())
        )
        AnalyticsLogger.logEvent("button_tap", params)
        // Runs only after the event is logged, so the tap is recorded even if this callback
        // throws.
        onEditMode.invoke()
    }
}
