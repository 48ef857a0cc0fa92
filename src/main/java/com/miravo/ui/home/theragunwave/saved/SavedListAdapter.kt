/*
 * Shows saved LibraryCard routines in a RecyclerView, one ItemSavedRoutineBinding row per card,
 * filled by BaseSavedRoutineItemHolder. The list is replaced through setList, shrunk through
 * removeItem or clear, and each change redraws every row with notifyDataSetChanged. Row taps and
 * option-icon taps go to a single OnItemClickListener, which each holder receives when it is
 * bound; rows bound before setOnClickListener keep a null listener until they are bound again.
 */
package com.miravo.ui.home.theragunwave.saved

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miravo.databinding.ItemSavedRoutineBinding
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.theragunwave.saved.adapter.BaseSavedRoutineItemHolder

/**
 * deviceDetails may be null and is handed unchanged to every holder, where
 * SupportedDevices.isShowAttachmentsInSave decides whether attachments are shown.
 */
class SavedListAdapter(context: Context, private val deviceDetails: DeviceDetails?) :
    RecyclerView.Adapter<SavedListAdapter.MyViewHolder>() {
    internal var context: Context

    private var onItemClickListener: OnItemClickListener? = null

    private var savedList = ArrayList<LibraryCard>()

    init {
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedListAdapter.MyViewHolder {
        val binding =
            ItemSavedRoutineBinding.inflate(LayoutInflater.from(context), parent, false)
        return SavedListAdapter.MyViewHolder(binding, deviceDetails)
    }

    fun setList(cardList: ArrayList<LibraryCard>) {
        // Keeps the caller's list object instead of a copy, so later removeItem or clear calls
        // also change the caller's list.
        savedList = cardList
        notifyDataSetChanged()
    }

    /**
     * Returns the same backing list, typed as read-only.
     */
    fun getAllList(): List<LibraryCard> = savedList
    fun removeItem(card: LibraryCard) {
        // Removes only the first card equal to the argument; if none matches, nothing is removed
        // but every row is still redrawn.
        savedList.remove(card)
        notifyDataSetChanged()
    }

    fun clear() {
        savedList.clear()
        notifyDataSetChanged()
    }

    fun setOnClickListener(itemClickListener: OnItemClickListener) {
        this.onItemClickListener = itemClickListener
    }

    override fun getItemCount(): Int {
        return savedList.size
    }

    override fun onBindViewHolder(holder: SavedListAdapter.MyViewHolder, position: Int) {
        holder.bind(savedList[holder.bindingAdapterPosition], onItemClickListener)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, libraryCard: LibraryCard)
        fun onOptionClick(position: Int, libraryCard: LibraryCard)
    }

    class MyViewHolder(
        b: ItemSavedRoutineBinding,
        deviceDetails: DeviceDetails?
    ) : BaseSavedRoutineItemHolder(
        b.root, b.lblTitle, null, b.ivIcon, b.lblDuration,
        b.imgDot, b.flexAttachment, b.flextBottomContent, SupportedDevices.isShowAttachmentsInSave(deviceDetails)

    ) {
        internal var binding: ItemSavedRoutineBinding = b

        fun bind(itemData: LibraryCard, onItemClickListener: OnItemClickListener?) {
            // Passes false for the flag that TheragunSavedListAdapter takes from isForPresets.
            bindItemData(itemData, false)
            // Both click handlers report layoutPosition at click time, so the position can differ
            // from the one used at bind time after the list changes.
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
}
