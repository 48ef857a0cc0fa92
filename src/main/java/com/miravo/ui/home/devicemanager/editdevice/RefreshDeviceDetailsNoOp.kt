/*
 * Stateless object implementing () -> Unit with an empty invoke, so passing it triggers no work.
 */
package com.miravo.ui.home.devicemanager.editdevice

object RefreshDeviceDetailsNoOp : () -> Unit {
    override fun invoke() {}
}
