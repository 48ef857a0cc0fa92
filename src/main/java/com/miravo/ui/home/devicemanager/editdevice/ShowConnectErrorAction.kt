/*
 * When invoked, shows the localized error-connecting-to-device string as a snackbar on the
 * fragment.
 */
package com.miravo.ui.home.devicemanager.editdevice

import com.miravo.R

class ShowConnectErrorAction(
        private val fragment: DeviceEditFragment
) : () -> Unit {
    override fun invoke() {
        fragment.showSnackBarErrorMessage(fragment.getString(R.string.error_connecting_to_device))
    }
}
