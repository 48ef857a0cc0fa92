/*
 * Binds a list of preset models into rows that show each item's title and subtitle. setList swaps
 * in the whole list at once, and binding looks items up by the holder's position.
 */
package com.miravo.ui.home.devicemanager.preset.presetinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miravo.databinding.ItemIPresetTypeBinding

class PresetInfoListAdapter(internal var context: Context) : RecyclerView.Adapter<PresetInfoListAdapter.MyViewHolder>() {

    private var presetTypesList = ArrayList<PresetInfoModel>()
    var animLastPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemIPresetTypeBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    fun setList(prepareList: List<PresetInfoModel>) {
        // The argument must really be an ArrayList or this cast throws ClassCastException. The
        // list is kept by reference, and no change notification is sent.
        this.presetTypesList = prepareList as ArrayList<PresetInfoModel>
    }

    override fun getItemCount() = presetTypesList.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The row is looked up by the holder's adapter position rather than the position
        // parameter.
        val pos = holder.adapterPosition
        val presetTypeModel = presetTypesList[pos]

        holder.binding.lblTitle.text = presetTypeModel.title
        holder.binding.lblSubText.text = presetTypeModel.subtitle
    }

    class MyViewHolder(b: ItemIPresetTypeBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding = b
    }

}
