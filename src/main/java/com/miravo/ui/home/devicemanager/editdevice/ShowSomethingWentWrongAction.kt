/*
 * Error action that first hides the loading state, then shows the generic something-went-wrong
 * message via showMsg with true.
 */
package com.miravo.ui.home.devicemanager.editdevice

import com.miravo.R

class ShowSomethingWentWrongAction(
        private val fragment: DeviceEditFragment
) : () -> Unit {
    override fun invoke() {
        fragment.hideLoading();
        fragment.showMsg(fragment.getString(R.string.something_went_wrong), true)
    }
}
