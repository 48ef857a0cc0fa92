/*
 * Singleton callback that accepts a LiveDataResult<Boolean> and does nothing with it.
 */
package com.miravo.ui.home.devicemanager.editdevice

import com.miravo.datarepo.api.model.LiveDataResult

object UpdateDetailsResultIgnorer : Function1<LiveDataResult<Boolean>, Unit> {

    override fun invoke(value: LiveDataResult<Boolean>) {
    }
}
