/*
 * A RecyclerView adapter that lists the apps that can be synced, drawing each row as on or off
 * from the model's isSync flag. The host supplies the rows through setList and a click callback
 * through setOnClickListener. Tapping a row that is not synced switches its visuals to on right
 * away. The tap then hands the model, the bound position and the row binding to the callback. The
 * adapter itself never changes isSync.
 */
package com.miravo.ui.home.theragunwave.personalization.sync

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemPersonalizationSyncBinding
import com.miravo.datarepo.consts.SyncApp

class SyncListAdapter(internal var context: Context) :
    RecyclerView.Adapter<SyncListAdapter.MyViewHolder>() {
    private var syncList: MutableList<SyncApp.SyncAppModel> = arrayListOf()
    /**
     * The default no-op means taps made before setOnClickListener is called do nothing.
     */
    private var onItemClickListener: (SyncApp.SyncAppModel, Int, ItemPersonalizationSyncBinding) -> Unit =
        { _, _, _ ->
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val viewHolder = ItemPersonalizationSyncBinding.inflate(
            LayoutInflater.from(
                context,
            ),
            parent,
            false,
        )
        return MyViewHolder(viewHolder)
    }

    fun setList(cardList: List<SyncApp.SyncAppModel>) {
        // The cast fails with ClassCastException unless the caller passes a list that really is a
        // MutableList. The list is kept by reference, not copied, so later changes the caller
        // makes show up here.
        this.syncList = cardList as MutableList<SyncApp.SyncAppModel>
        // Redraws every row, because no finer change information is tracked.
        notifyDataSetChanged()
    }

    fun getList(): List<SyncApp.SyncAppModel> {
        return this.syncList
    }

    fun setOnClickListener(onItemClicksListener: (SyncApp.SyncAppModel, Int, ItemPersonalizationSyncBinding) -> Unit) {
        this.onItemClickListener = onItemClicksListener
    }

    override fun getItemCount(): Int {
        return this.syncList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = this.syncList[holder.adapterPosition]
        if (item.isSync)
            setOn(holder)
        else
            setOff(holder)
        holder.binding.imgAppLogo.setImageResource(item.imageRes)
        holder.binding.txtTitle.text = context.getString(item.name)
        holder.itemView.setOnClickListener {
            // This changes only the visuals. If the model's isSync is still false when the row is
            // bound again, onBindViewHolder calls setOff and the switch reverts.
            if (!item.isSync) setOn(holder)
            // position is the value captured when the row was bound, so it can be stale if rows
            // move before the tap.
            this@SyncListAdapter.onItemClickListener(item, position, holder.binding)
        }
    }

    /**
     * setOn and setOff both hide txtSync and show imgSwitch. They differ only in the switch icon
     * and the border background.
     */
    private fun setOn(holder: MyViewHolder) {
        holder.binding.txtSync.visibility = View.GONE
        holder.binding.borderConstraint.setBackgroundResource(R.drawable.bg_fill_surface_tertiary_round_corner_border_surface_brand_8dp)
        holder.binding.imgSwitch.visibility = View.VISIBLE
        holder.binding.imgSwitch.setImageResource(R.drawable.ic_switch_state_on)
    }

    private fun setOff(holder: MyViewHolder) {
        holder.binding.imgSwitch.setImageResource(R.drawable.ic_switch_state_off)
        holder.binding.imgSwitch.visibility = View.VISIBLE
        holder.binding.txtSync.visibility = View.GONE
        holder.binding.borderConstraint.setBackgroundResource(R.drawable.bg_fill_surface_secondary_round_corner_border_surface_border_8dp)
    }

    class MyViewHolder(b: ItemPersonalizationSyncBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemPersonalizationSyncBinding = b
    }
}
