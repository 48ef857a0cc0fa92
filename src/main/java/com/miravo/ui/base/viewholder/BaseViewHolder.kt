package com.miravo.ui.base.viewholder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel

/**
 * Holder for a library card row item. Each card type binds its own data; the click listener gets
 * the card and the holder's position.
 */
abstract class BaseViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    val context: Context = binding.root.context

    abstract fun bind(
        itemData: BaseLibraryCardModel,
        onItemClickListener: (data: BaseLibraryCardModel, position: Int) -> Unit,
        childCardItemType: String
    )
}
