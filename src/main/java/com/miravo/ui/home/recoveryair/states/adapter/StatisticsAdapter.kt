/*
 * Binds RAStateModel rows to a value text and a label, where the label is looked up from a string
 * resource id. setList replaces the whole list and redraws every row. animLastPosition holds the
 * highest row that has already animated, so rows animate only the first time they are bound.
 */
package com.miravo.ui.home.recoveryair.states.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemStatisticsBinding
import com.miravo.ui.home.recoveryair.states.model.RAStateModel

class StatisticsAdapter(context: Context) :
    RecyclerView.Adapter<StatisticsAdapter.MyViewHolder>() {

    internal var context: Context

    init {
        this.context = context
    }

    /**
     * setList stores the caller's list reference as it is, so later changes to that list show up
     * only after another notify call.
     */
    private var statisticsList: List<RAStateModel> = mutableListOf()

    /**
     * Starts at -1 so that row 0 animates. setList does not reset it, so after a new list only
     * rows past the old maximum animate.
     */
    var animLastPosition = -1


    fun setList(_statisticsList: List<RAStateModel>) {
        statisticsList = _statisticsList
        notifyDataSetChanged()
    }

    fun getList(): List<RAStateModel> {
        return statisticsList
    }


    override fun getItemCount(): Int {
        return statisticsList.size
    }

    private var onItemClickListener: ((RAStateModel) -> Unit) = {}


    fun setOnClickListener(onItemClicksListener: (RAStateModel) -> Unit) {
        this.onItemClickListener = onItemClicksListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            ItemStatisticsBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Reads through adapterPosition, while playAnimation uses the position parameter.
        val model = statisticsList[holder.adapterPosition]
        holder.binding.lblFieldValue.text = model.fieldValue
        // fieldTitleId must be a valid string resource id, because getString throws for an unknown
        // id.
        holder.binding.lblFieldLabel.text = context.getString(model.fieldTitleId)

        playAnimation(position, holder.binding)
    }

    // Slides in each item once, staggered by its position
    private fun playAnimation(position: Int, binding: ItemStatisticsBinding) {
        if (position > animLastPosition) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // The delay grows with position: row 3 waits 300 ms, and row 20, first bound during a
            // scroll, waits 2000 ms.
            animation.startOffset = (position * 100).toLong()
            binding.container.startAnimation(animation)
            animLastPosition = position
        }
    }

    /**
     * Keeps the binding so that onBindViewHolder can set the texts and animate the container
     * directly.
     */
    class MyViewHolder(b: ItemStatisticsBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemStatisticsBinding

        init {
            binding = b
        }
    }
}
