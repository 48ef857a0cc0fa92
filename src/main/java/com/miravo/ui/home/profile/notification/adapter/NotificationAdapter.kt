/*
 * Shows notification settings in a RecyclerView, one row per NotificationModel with its title,
 * body and checkbox state. Assigning list replaces all rows. Taps on a row go to the single
 * listener set through setOnClickListener, together with that row's model and position.
 */
package com.miravo.ui.home.profile.notification.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miravo.databinding.ItemNotificationsBinding

class NotificationAdapter(internal var context: Context) :
    RecyclerView.Adapter<NotificationAdapter.MyViewHolder>() {

    private var onClickListener: OnClickListener? = null
    fun setOnClickListener(clickListener: OnClickListener) {
        onClickListener = clickListener
    }

    var list: List<NotificationModel> = ArrayList()
        set(_list) {
            field = _list as MutableList<NotificationModel>
            // Redraws every row, since the old and new lists are not compared.
            notifyDataSetChanged()
        }

    class MyViewHolder(internal var binding: ItemNotificationsBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemNotificationsBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = list[position]

        holder.binding.constraintLayout.setOnClickListener {
            // Taps are ignored until a listener is set. The position is the one captured when the
            // row was last bound.
            onClickListener?.onItemClickListener(model, position)
        }

        holder.binding.tvTitle.text = model.title
        holder.binding.tvSubTitle.text = model.body
        // This only shows isEnabled; nothing here writes a checkbox toggle back to the model.
        holder.binding.checkbox.isChecked = model.isEnabled
    }

    interface OnClickListener {
        fun onItemClickListener(item: NotificationModel, position: Int)
    }
}
