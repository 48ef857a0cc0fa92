/*
 * Shows unsynced presets as rows, each a LibraryCard with an optional section header, a check icon
 * and a download marker. A click only reports the row's position and card to the listener. The
 * owner decides what is selected, then pushes it back through setItemChecked and setCheckedCount.
 * Every setter that changes rows or the count calls notifyDataSetChanged, because reaching the
 * selection limit changes the icon of every unchecked row.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.editpresets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemUnsyncedPresetRoutineBinding
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.getGen5ProPresetId
import com.miravo.ui.home.theragunwave.routines.custompreset.model.UnSyncedPresetModel
import com.miravo.ui.home.theragunwave.saved.adapter.BaseSavedRoutineItemHolder
import com.miravo.utils.toPx

class UnSyncedPresetListAdapter(internal var context: Context) :
    RecyclerView.Adapter<UnSyncedPresetListAdapter.MyViewHolder>() {

    private var customPresetList: MutableList<UnSyncedPresetModel> = arrayListOf()
    /**
     * Count of checked rows as told by the owner through setCheckedCount; nothing in the adapter
     * counts rows itself.
     */
    private var selectedCount: Int = 0

    private var onItemClickListener: OnItemClickListener? = null

    fun interface OnItemClickListener {
        fun onItemClick(position: Int, libraryCard: LibraryCard)
    }

    class MyViewHolder(b: ItemUnsyncedPresetRoutineBinding) : BaseSavedRoutineItemHolder(
        b.root, b.lblTitle, b.lblSubText, b.ivIcon, b.lblDuration, b.imgDot,
        b.flexAttachment, b.flexBottomContent
    ) {

        internal var binding = b

        /**
         * isSelectionEnabled is false once the limit is reached, so unchecked rows draw the
         * disabled icon, while checked rows show the on icon either way.
         */
        fun bind(
            itemData: UnSyncedPresetModel,
            isSelectionEnabled: Boolean,
            onItemClickListener: OnItemClickListener?
        ) {
            bindItemData(itemData.libraryCard)

            if (!itemData.headerTitle.isNullOrBlank()) {
                binding.constraintViewHeader.visibility = View.VISIBLE
                binding.txtHeader.visibility = View.VISIBLE
                binding.txtHeader.text = itemData.headerTitle
                // Header rows drop the row padding; rows without a header get 8dp, converted to
                // pixels, above and below.
                binding.constDraggable.setPadding(0, 0, 0, 0)
            } else {
                binding.txtHeader.visibility = View.GONE
                binding.constraintViewHeader.visibility = View.GONE
                binding.constDraggable.setPadding(0, 8.toPx().toInt(), 0, 8.toPx().toInt())
            }

            if (itemData.libraryCard.isRoutineChecked) {
                binding.ivCheck.setImageResource(R.drawable.ic_check_on)
            } else {
                if (isSelectionEnabled)
                    binding.ivCheck.setImageResource(R.drawable.ic_check_off)
                else
                    binding.ivCheck.setImageResource(R.drawable.ic_check_disabled)
            }

            // Ids are compared as strings, in the Gen5 Pro form on a Gen5 Pro device. A null id
            // list hides the download marker.
            val id = if (FSeriesRepo.isGen5ProDevice()) itemData.libraryCard.getGen5ProPresetId()
            else itemData.libraryCard.presetId.toString()
            if (FSeriesRepo.fSeriesPresetsIdList?.contains(id) == true) {
                binding.ivDownload.visibility = View.VISIBLE
            } else {
                binding.ivDownload.visibility = View.GONE
            }

            // The listener is captured at bind time, while layoutPosition is read at click time,
            // so it follows moves made since the bind.
            binding.root.setOnClickListener {
                onItemClickListener?.onItemClick(layoutPosition, itemData.libraryCard)
            }
        }

    }

    fun setList(_customPresetList: MutableList<UnSyncedPresetModel>) {
        // Keeps the caller's list object itself, so clear() and setItemChecked also change that
        // caller's list.
        customPresetList = _customPresetList
        notifyDataSetChanged()
    }

    /**
     * Does not rebind, so rows bound earlier keep the previous listener until the next notify.
     */
    fun setOnClickListener(itemClickListener: OnItemClickListener) {
        this.onItemClickListener = itemClickListener
    }

    fun setItemChecked(position: Int, libraryCard: LibraryCard) {
        // position must lie inside the list, or the indexing throws.
        customPresetList[position].libraryCard = libraryCard
        notifyDataSetChanged()
    }

    fun getCheckedItemList(): ArrayList<LibraryCard> {
        return ArrayList(customPresetList.filter { it.libraryCard.isRoutineChecked }
            .map { it.libraryCard })
    }

    private fun isRoutineSelectionReached(): Boolean {
        // True only when the owner's count equals FSeriesRepo.routineSelectionLimit, e.g. 3 of 3;
        // onBindViewHolder then disables further selection.
        return selectedCount == FSeriesRepo.routineSelectionLimit
    }

    fun setCheckedCount(selectedCount: Int) {
        this.selectedCount = selectedCount
        notifyDataSetChanged()
    }

    /**
     * Returns a fresh list of the cards in row order; adding to it or removing from it leaves the
     * adapter's rows as they are.
     */
    fun getList(): List<LibraryCard> =
        customPresetList.map { it.libraryCard }.toMutableList()

    override fun getItemCount(): Int = customPresetList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding =
            ItemUnsyncedPresetRoutineBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(customPresetList[position], !isRoutineSelectionReached(), onItemClickListener)
    }

    fun clear() {
        customPresetList.clear()
        notifyDataSetChanged()
    }
}
