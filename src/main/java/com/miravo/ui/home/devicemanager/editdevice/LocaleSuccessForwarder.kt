/*
 * Adapts a LiveDataResult callback to a Boolean one, passing true only for Success and false for
 * every other result.
 */
package com.miravo.ui.home.devicemanager.editdevice

import com.miravo.datarepo.api.model.LiveDataResult

class LocaleSuccessForwarder(private val onSuccess: (Boolean) -> Unit) : Function1<LiveDataResult<Boolean>, Unit> {

    override fun invoke(value: LiveDataResult<Boolean>) {
        onSuccess(value is LiveDataResult.Success)
    }
}
