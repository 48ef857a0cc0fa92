/*
 * Shows a list of OptionModel rows, each with a title and an icon tinted accent_black, and passes
 * taps to a single OptionItemClickListener. setList swaps the whole list and redraws every row.
 * The listener is handed to each row when it binds, so rows bound before
 * setOptionItemClickListener keep a null listener until they are bound again.
 */
package com.miravo.ui.home.theragunwave.saved.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemOptionsBinding
import com.miravo.ui.home.theragunwave.saved.model.OptionModel
import com.miravo.utils.setTintColor

class OptionListAdapter(context: Context) :
    RecyclerView.Adapter<OptionListAdapter.MyViewHolder>() {

    private var optionItemClickListener: OptionItemClickListener? = null
    /**
     * Only onCreateViewHolder uses this context, to inflate the row layout.
     */
    internal var context: Context

    private var optionList: ArrayList<OptionModel> = arrayListOf()

    init {
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding =
            ItemOptionsBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    fun setList(cardList: ArrayList<OptionModel>) {
        // The caller's list is kept by reference, not copied, so later changes to it show only
        // after the next notify.
        this.optionList = cardList
        notifyDataSetChanged()
    }

    fun setOptionItemClickListener(optionItemClickListener: OptionItemClickListener) {
        this.optionItemClickListener = optionItemClickListener
    }

    override fun getItemCount(): Int {
        return optionList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The row is looked up with bindingAdapterPosition rather than the position argument.
        val itemData = optionList[holder.bindingAdapterPosition]
        holder.bind(itemData, optionItemClickListener)
    }

    class MyViewHolder(b: ItemOptionsBinding) :
        RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemOptionsBinding = b

        fun bind(
            itemData: OptionModel,
            optionItemClickListener: OptionItemClickListener?
        ) {
            binding.txtTitle.text = itemData.title
            binding.ivIcon.setImageResource(itemData.icon)
            binding.ivIcon.setTintColor(R.color.accent_black)
            // The listener captured at bind time is used here; if it was null, a tap does nothing.
            itemView.setOnClickListener {
                optionItemClickListener?.onOptionItemClick(itemData)
            }
        }
    }

    interface OptionItemClickListener {
        fun onOptionItemClick(optionModel: OptionModel)
    }
}
