/*
 * Renders profile rows in a RecyclerView from a list of ProfileListModel, which setList replaces
 * as a whole, and forwards row taps to a single callback. Binding sets each view from its model:
 * the header is hidden when empty, the value text is hidden when the description is empty, the
 * title turns the alert color for the log-out and delete-account rows, and the flag icon appears
 * only on the language row.
 */
package com.miravo.ui.home.profile.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemProfileBinding

class ProfileListAdapter(context: Context) : RecyclerView.Adapter<ProfileListAdapter.MyViewHolder>() {
    internal var context = context

    private var list: List<ProfileListModel> = ArrayList()

    /**
     * Defaults to a no-op, so taps before setOnClickListener is called do nothing.
     */
    private var onItemClickListener: ((ProfileListModel, Int) -> Unit) = { _: ProfileListModel, _: Int ->
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemProfileBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return MyViewHolder(binding)
    }


    fun setList(cardList: List<ProfileListModel>) {
        this.list = cardList
        // The list is swapped by reference with no diff, so every row is rebound.
        notifyDataSetChanged()
    }

    fun getList() = this.list


    fun setOnClickListener(onItemClicksListener: ((ProfileListModel, Int) -> Unit)) {
        onItemClickListener = onItemClicksListener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The model is looked up by holder.adapterPosition, while the click callback below
        // receives the position parameter captured at bind time.
        val model = list[holder.adapterPosition]
        holder.binding.txtHeader.text = model.displayHeader
        if (model.displayHeader != "") {
            holder.binding.txtHeader.visibility = View.VISIBLE
        } else {
            holder.binding.txtHeader.visibility = View.GONE
        }
        if (model.description.isNotEmpty()) {
            holder.binding.txtCurrentValue.visibility = View.VISIBLE
        } else {
            holder.binding.txtCurrentValue.visibility = View.GONE
        }
        // Log out and delete account entries are shown in the alert color
        if (model.displayLbl != context.getString(R.string.profile_log_out) && model.displayLbl != context.getString(R.string.delete_account)) {
            holder.binding.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
        } else {
            holder.binding.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.handlers_surface_alert));
        }
        // Rows are matched by comparing their label with the localized string, so the label text
        // decides which row gets the flag.
        if (model.displayLbl == context.getString(R.string.profile_language_selection)) {
            holder.binding.ivFlag.visibility = View.VISIBLE
            // let on a non-null Int always runs, so the default iconFlag of 0 is passed straight
            // to setImageResource.
            model.iconFlag.let { holder.binding.ivFlag.setImageResource(it) }
        } else {
            holder.binding.ivFlag.visibility = View.GONE
        }
        holder.binding.txtTitle.text = model.displayLbl
        holder.binding.txtCurrentValue.text = model.description
        // The listener is replaced on every bind, so a recycled view reports the model it
        // currently shows.
        holder.itemView.setOnClickListener {
            onItemClickListener(model, position)
        }
    }

    class MyViewHolder(b: ItemProfileBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemProfileBinding = b
    }
}
