/*
 * Applies the result of a device locale change after hiding loading. On true, it records the new
 * locale on the selected device, then refreshes details, passing onSuccessListener wrapped in
 * LocaleRefreshSuccessAction. On false, it calls onErrorListener.
 */
package com.miravo.ui.home.devicemanager.editdevice

class LocaleChangeResultHandler(
        private val fragment: DeviceEditFragment,
        private val locale: String,
        private val onErrorListener: () -> Unit,
        private val onSuccessListener: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        fragment.hideLoading()
        if (result) {
            fragment.selectedDevice.details.locale = locale;
            fragment.refreshDeviceDetails(LocaleRefreshSuccessAction(onSuccessListener))
        } else {
            onErrorListener()
        }
    }
}
