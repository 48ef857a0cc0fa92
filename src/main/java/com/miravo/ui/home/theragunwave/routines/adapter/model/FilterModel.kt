/*
 * One filter option whose checked and enabled flags change in place.
 */
package com.miravo.ui.home.theragunwave.routines.adapter.model

data class FilterModel(val filterName:String,val id:String = "", var isChecked:Boolean = false, var isEnabled: Boolean = true, var icon: Int? = null)
