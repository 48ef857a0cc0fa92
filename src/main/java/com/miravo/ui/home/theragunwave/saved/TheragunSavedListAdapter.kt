/*
 * Lists custom preset LibraryCard items in a RecyclerView, with the same row layout and click
 * routing as SavedListAdapter but without device details. One isForPresets flag, fixed at
 * construction, is passed to bindItemData for every row. setList, removeItem and clear change the
 * backing list and then redraw all rows. The listener is passed to holders at bind time, so rows
 * bound before setOnClickListener do not report clicks until they are bound again.
 */
package com.miravo.ui.home.theragunwave.saved

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miravo.databinding.ItemSavedRoutineBinding
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.ui.home.theragunwave.saved.adapter.BaseSavedRoutineItemHolder

/**
 * isForPresets defaults to true when the caller leaves it out.
 */
class TheragunSavedListAdapter(context: Context, private val isForPresets: Boolean = true) :
    RecyclerView.Adapter<TheragunSavedListAdapter.MyViewHolder>() {
    internal var context: Context

    private var onItemClickListener: OnItemClickListener? = null

    private var customPresetList: MutableList<LibraryCard> = ArrayList()

    init {
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding =
            ItemSavedRoutineBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    fun setList(_customPresetList: MutableList<LibraryCard>) {
        // Stores the caller's list itself, so removals here also appear in the caller's list.
        this.customPresetList = _customPresetList
        notifyDataSetChanged()
    }

    fun setOnClickListener(itemClickListener: OnItemClickListener) {
        this.onItemClickListener = itemClickListener
    }

    fun getList(): ArrayList<LibraryCard> {
        // Casts the stored list, so setList must have received an ArrayList; any other MutableList
        // makes this cast throw ClassCastException.
        return customPresetList as ArrayList<LibraryCard>
    }

    override fun getItemCount(): Int {
        return customPresetList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Indexes with the position argument.
        holder.bind(customPresetList[position], onItemClickListener, isForPresets)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, libraryCard: LibraryCard)
        fun onOptionClick(position: Int, libraryCard: LibraryCard)
    }

    /**
     * Calls the base constructor without the attachment-visibility argument that SavedListAdapter
     * takes from device details.
     */
    class MyViewHolder(
        b: ItemSavedRoutineBinding
    ) : BaseSavedRoutineItemHolder(
        b.root, b.lblTitle, null, b.ivIcon, b.lblDuration,
        b.imgDot, b.flexAttachment, b.flextBottomContent
    ) {
        internal var binding: ItemSavedRoutineBinding = b
        fun bind(itemData: LibraryCard, onItemClickListener: OnItemClickListener?, isForPresets: Boolean) {
            bindItemData(itemData,isForPresets)
            binding.ivOption.setOnClickListener {
                onItemClickListener?.onOptionClick(
                    layoutPosition,
                    itemData
                )
            }
            binding.root.setOnClickListener {
                onItemClickListener?.onItemClick(
                    layoutPosition,
                    itemData
                )
            }
        }
    }

    fun removeItem(card: LibraryCard) {
        // Removes the first equal card only; a missing card still causes a full redraw.
        customPresetList.remove(card)
        notifyDataSetChanged()
    }

    fun clear() {
        customPresetList.clear()
        notifyDataSetChanged()
    }
}
