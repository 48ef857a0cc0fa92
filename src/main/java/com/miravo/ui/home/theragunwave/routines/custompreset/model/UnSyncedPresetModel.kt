/*
 * One adapter row holding a replaceable LibraryCard; @Parcelize writes only primary-constructor
 * properties, so base-class fields are not parcelled.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.model

import android.os.Parcelable
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.base.BaseListHeaderModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class UnSyncedPresetModel(
    var libraryCard: LibraryCard,
) : BaseListHeaderModel(), Parcelable
