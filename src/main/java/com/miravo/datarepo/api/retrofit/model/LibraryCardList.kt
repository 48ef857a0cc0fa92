/*
 * Lets a list of LibraryCard entries cross a Parcel: the companion Parceler writes the count and
 * then each card, and create reads the count back and rebuilds that many cards through
 * LibraryCard's CREATOR in the same order.
 */
package com.miravo.datarepo.api.retrofit.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

/**
 * A list of library cards that can travel as one navigation argument.
 */
@Parcelize
class LibraryCardList : ArrayList<LibraryCard>(), Parcelable {
    companion object : Parceler<LibraryCardList> {
        override fun LibraryCardList.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(size)
            forEach { it.writeToParcel(parcel, flags) }
        }

        override fun create(parcel: Parcel): LibraryCardList = LibraryCardList().apply {
            repeat(parcel.readInt()) { add(LibraryCard.CREATOR.createFromParcel(parcel)) }
        }
    }
}
