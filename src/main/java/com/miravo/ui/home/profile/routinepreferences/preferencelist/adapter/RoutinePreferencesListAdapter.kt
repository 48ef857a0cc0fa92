/*
 * Binds a list of routine preference models to RecyclerView rows, where each row shows either a
 * navigation arrow or a checkbox. Callers supply data through setList and register one callback
 * with setOnClickListener. Arrow rows fire the callback when the row is tapped, and checkbox rows
 * fire it after writing the new checked state into the model. Because the model is changed in
 * place, getList returns the list with the user's toggles applied.
 */
package com.miravo.ui.home.profile.routinepreferences.preferencelist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemRoutinePreferencesBinding
import com.miravo.ui.home.profile.routinepreferences.preferencelist.model.RoutinePreferencesListModel

class RoutinePreferencesListAdapter(context: Context) :
    RecyclerView.Adapter<RoutinePreferencesListAdapter.MyViewHolder>() {


    internal var context = context


    private var rpListModel: List<RoutinePreferencesListModel> = ArrayList()
    /**
     * Highest position animated so far. setList does not reset it, so after a new list is set only
     * rows past this index animate.
     */
    var animLastPosition = -1


    /**
     * Starts as a no-op, so taps made before setOnClickListener is called do nothing.
     */
    private var onItemClickListener: ((RoutinePreferencesListModel) -> Unit) = {}

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val binding =
            ItemRoutinePreferencesBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    fun setList(_rpListModel: List<RoutinePreferencesListModel>) {
        rpListModel = _rpListModel
        // The whole data set is reported as changed, so every visible row rebinds.
        notifyDataSetChanged()
    }


    fun getList(): List<RoutinePreferencesListModel> {
        return rpListModel
    }

    override fun getItemCount(): Int {
        return rpListModel.size
    }

    fun setOnClickListener(onItemClicksListener: (RoutinePreferencesListModel) -> Unit) {
        onItemClickListener = onItemClicksListener
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        val model = rpListModel[holder.adapterPosition]
        holder.binding.tvSubTitle.text = model.subTitle
        holder.binding.tvTitle.text = model.title
        if (model.isBackArrow) {
            holder.binding.ivArrow.visibility = View.VISIBLE
            holder.binding.checkbox.visibility = View.INVISIBLE
            holder.binding.checkbox.isEnabled = false
            holder.binding.ivArrow.isEnabled = true
            holder.itemView.setOnClickListener {
                onItemClickListener.invoke(model)
            }
        } else {
            holder.binding.ivArrow.visibility = View.INVISIBLE
            holder.binding.checkbox.visibility = View.VISIBLE
            holder.binding.ivArrow.isEnabled = false
            holder.binding.checkbox.isEnabled = true
            // Clears a tap handler left over from a recycled arrow row, so checkbox rows react
            // only through the checkbox.
            holder.itemView.setOnClickListener(null)
            // Drop the listener of a recycled row before restoring the checked state
            holder.binding.checkbox.setOnCheckedChangeListener(null)
            holder.binding.checkbox.isChecked = model.isStretching
            // The list's own model object is changed before the callback runs, so the callback
            // receives the new state.
            holder.binding.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                model.isStretching = isChecked
                onItemClickListener.invoke(model)
            }

        }

        playAnimation(position, holder.binding)
    }


    // Slides in each row once, staggered by its position
    private fun playAnimation(position: Int, binding: ItemRoutinePreferencesBinding) {
        if (position > animLastPosition) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // The delay grows by 100 ms per position; for example, position 3 starts after 300 ms.
            anim.startOffset = (position * 100).toLong()
            binding.container.startAnimation(anim)
            animLastPosition = position
        }
    }

    class MyViewHolder(b: ItemRoutinePreferencesBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding = b
    }
}
