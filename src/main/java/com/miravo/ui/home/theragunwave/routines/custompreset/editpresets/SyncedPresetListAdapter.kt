/*
 * Shows a list of LibraryCard presets, each with a check icon and a download marker. The host
 * fills it with setList, reports the current selection count with setCheckedCount, and swaps
 * single cards with setItemChecked; each of these redraws every row. A tap is passed to the
 * registered listener with the position and card; the adapter does not change check state itself.
 * When selectedCount reaches FSeriesRepo.routineSelectionLimit, unchecked rows show a disabled
 * icon.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.editpresets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemEditPresetRoutineBinding
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.getGen5ProPresetId
import com.miravo.ui.home.theragunwave.saved.adapter.BaseSavedRoutineItemHolder

class SyncedPresetListAdapter(context: Context) :
  RecyclerView.Adapter<SyncedPresetListAdapter.MyViewHolder>() {

  private var onItemClickListener: OnItemClickListener? = null
  internal var context: Context = context
  /**
   * setList keeps the caller's list itself, so clear() also empties the caller's list and getList
   * returns that same list.
   */
  private var customPresetList = arrayListOf<LibraryCard>()
  /**
   * Only setCheckedCount changes this, so the host must keep it in step with the cards'
   * isRoutineChecked flags.
   */
  private var selectedCount = 0

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
    val binding = ItemEditPresetRoutineBinding.inflate(
      LayoutInflater.from(context), parent, false
    )
    return MyViewHolder(binding)
  }

  fun setList(_customPresetList: ArrayList<LibraryCard>) {
    customPresetList = _customPresetList
    notifyDataSetChanged()
  }

  fun setOnClickListener(itemClickListener: OnItemClickListener) {
    onItemClickListener = itemClickListener
  }

  /**
   * position must be a valid index in the current list, or the assignment throws.
   */
  fun setItemChecked(position: Int, libraryCard: LibraryCard) {
    customPresetList[position] = libraryCard
    notifyDataSetChanged()
  }

  /**
   * Returns a new list of the checked cards in display order; an empty list if none are checked.
   */
  fun getCheckedItemList(): ArrayList<LibraryCard> {
    val checkedList = ArrayList<LibraryCard>()
    for (item in customPresetList) {
      if (item.isRoutineChecked)
        checkedList.add(item)
    }

    return checkedList
  }

  private fun isRoutineSelectionReached(): Boolean {
    // Uses equality, so with a limit of 5 a count of 5 disables unchecked rows and a count of 4
    // leaves them enabled.
    return selectedCount == FSeriesRepo.routineSelectionLimit
  }

  fun setCheckedCount(selectedCount: Int) {
    this.selectedCount = selectedCount
    notifyDataSetChanged()
  }

  fun getList(): ArrayList<LibraryCard> {
    return customPresetList
  }

  override fun getItemCount(): Int {
    return customPresetList.size
  }

  override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
    holder.bind(
      customPresetList[position],
      !isRoutineSelectionReached(),
      onItemClickListener
    )
  }

  fun clear() {
    this.customPresetList.clear()
    notifyDataSetChanged()
  }

  class MyViewHolder(b: ItemEditPresetRoutineBinding) : BaseSavedRoutineItemHolder(
    b.root, b.lblTitle, b.lblSubText, b.ivIcon,
    b.lblDuration, b.imgDot, b.flexAttachment, b.flexBottomContent
  ) {

    internal var binding: ItemEditPresetRoutineBinding = b

    fun bind(itemData: LibraryCard, isSelectionEnabled: Boolean, onItemClickListener: OnItemClickListener?) {
      bindItemData(itemData)

      // A checked card shows the "on" icon whatever the limit; only unchecked cards change between
      // "off" and "disabled".
      if (itemData.isRoutineChecked) {
        binding.ivCheck.setImageResource(R.drawable.ic_check_on)
      } else if (isSelectionEnabled) {
        binding.ivCheck.setImageResource(R.drawable.ic_check_off)
      } else {
        binding.ivCheck.setImageResource(R.drawable.ic_check_disabled)
      }

      // Gen5 Pro devices compare a preset id built by getGen5ProPresetId; other devices compare
      // presetId as a string.
      val id = if (FSeriesRepo.isGen5ProDevice()) itemData.getGen5ProPresetId()
      else itemData.presetId.toString()
      // A null id list gives null here, which is not true, so the download marker is hidden.
      if (FSeriesRepo.getFSeriesPresetsIdList()?.contains(id) == true) {
        binding.ivDownload.visibility = View.VISIBLE

      } else {
        binding.ivDownload.visibility = View.GONE
      }

      // layoutPosition is read at tap time, so it is the row's position then; the listener is set
      // again on each bind so it holds the current card.
      binding.root.setOnClickListener {
        onItemClickListener?.onItemClick(layoutPosition, itemData)
      }
    }
  }

  interface OnItemClickListener {
    fun onItemClick(position: Int, libraryCard: LibraryCard)
  }

}
