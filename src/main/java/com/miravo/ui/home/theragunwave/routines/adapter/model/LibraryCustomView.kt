/*
 * Wraps a View as a row model so it can appear among library rows.
 */
package com.miravo.ui.home.theragunwave.routines.adapter.model

import android.view.View
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel

data class LibraryCustomView(var view: View): BaseLibraryRowModel(){
    companion object{}
}
