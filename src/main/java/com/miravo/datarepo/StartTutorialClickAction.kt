/*
 * Default tutorial start handler that ignores both the card and the active flag.
 */
package com.miravo.datarepo

import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel

val startTutorialClickAction : (BaseLibraryCardModel, isActive: Boolean)-> Unit = {_,_->}
