/*
 * Binds a list of AAPWModel answer options into checkbox rows for a RecyclerView. The caller
 * supplies the list with setList, hears row taps through OnClickListener, and then changes
 * selections with setMultipleItemSelected or setMatchItemSelected. Selection lives in each item's
 * isSelected flag, so bound rows, isCheckedAnyItem and getAllSelectedItems all read the same
 * objects. How headers, icons and dividers are laid out depends on navFrom and on the neighbouring
 * items.
 */
package com.miravo.ui.onboarding.questionflow.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.miravo.databinding.ItemOnboardingQuestionsBinding
import com.miravo.datarepo.api.retrofit.model.foryou.AAPWModel
import com.miravo.ui.onboarding.questionflow.skincare.SkincareConcernListFragment.Companion.SKINCARE_CONCERN_SCREEN
import com.miravo.ui.onboarding.questionflow.skincare.SkincareGoalListFragment.Companion.SKINCARE_GOAL_SCREEN
import com.miravo.ui.onboarding.questionflow.skincare.SkincareLooksListFragment.Companion.SKINCARE_LOOKS_SCREEN
import com.miravo.utils.toPx

/**
 * navFrom picks the layout variant: 0 gets wider header padding and a header margin that depends
 * on the row, and the three skincare screen constants get a larger icon.
 */
class QuestionsOnBoardingAdapter(internal var context: Context, internal var navFrom: Int) :
    RecyclerView.Adapter<QuestionsOnBoardingAdapter.MyViewHolder>() {

    private var onClickListener: OnClickListener? = null
    private var list: MutableList<AAPWModel> = ArrayList()

    fun setOnClickListener(clickListener: OnClickListener) {
        this.onClickListener = clickListener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(_list: List<AAPWModel>) {
        // Keeps the caller's list object itself rather than a copy, so later isSelected changes
        // are visible to whoever passed it in; every row is then rebound.
        this.list = _list as MutableList<AAPWModel>
        notifyDataSetChanged()
    }

    fun getList(): List<AAPWModel> {
        return list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemOnboardingQuestionsBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        // The tap only reports the item and the position it was bound at; nothing is selected
        // here, so the listener must call setMultipleItemSelected or a similar method to flip the
        // checkbox.
        holder.binding.optionContainer.setOnClickListener {
            onClickListener?.onItemClickListener(item, position)
        }
        holder.binding.txtName.text = item.displayName

        // Any non-zero navFrom gets 16 start and 24 end padding through toPx. navFrom 0 uses 24 on
        // both sides and also spaces the header text from the row above, for example 6 above the
        // first row's header and 24 above later ones.
        if(navFrom != 0) {
            holder.binding.constraintViewHeader.setPadding(16.toPx().toInt(), 0, 24.toPx().toInt(), 0)
        } else {
            val layoutParam = holder.binding.txtHeader.layoutParams as ConstraintLayout.LayoutParams

            layoutParam.topMargin = if (position == 0) 6.toPx().toInt() else 24.toPx().toInt()
            holder.binding.constraintViewHeader.setPadding(24.toPx().toInt(), 0, 24.toPx().toInt(), 0)
        }

        // A header shows only on rows whose headerTitle has non-blank text, and such a row starts
        // a new group in the list.
        if (item.headerTitle.isNullOrBlank()) {
            holder.binding.txtHeader.visibility = View.GONE
            //hide constraint
            holder.binding.constraintViewHeader.visibility = View.GONE
        } else {
            //if header is not nullOrEmpty then show textView and layout visible
            holder.binding.constraintViewHeader.visibility = View.VISIBLE
            holder.binding.txtHeader.visibility = View.VISIBLE
            holder.binding.txtHeader.text = item.headerTitle
        }
        holder.binding.imgActivity.setImageResource(item.image)

        // Icon size is set in both branches because recycled holders keep earlier layout params;
        // requestLayout then applies the new size.
        if (navFrom == SKINCARE_GOAL_SCREEN || navFrom == SKINCARE_CONCERN_SCREEN || navFrom == SKINCARE_LOOKS_SCREEN) {
            holder.binding.imgActivity.layoutParams.width = 56.toPx().toInt()

            holder.binding.imgActivity.layoutParams.height = 56.toPx().toInt()
        } else {
            holder.binding.imgActivity.layoutParams.width = 40.toPx().toInt()

            holder.binding.imgActivity.layoutParams.height = 40.toPx().toInt()
        }

        holder.binding.imgActivity.requestLayout()
        holder.binding.chkQuestion.isChecked = item.isSelected

        // The last row has no line. A row followed by a header row hides its line and keeps the
        // container only when navFrom is 0. Any other row shows both. For rows A, B with a header,
        // and C: A hides dividerView, B shows both, and C hides its line.
        if (list.size - 1 == position)
            holder.binding.dividerView.visibility = View.GONE
        else {
            // check if next pos has headerTitle and then remove the divider
            if (isNextItemContainHeaderText(position)) {

                if(navFrom == 0){
                    // show the separator line
                    holder.binding.dividerContainer.visibility = View.VISIBLE
                }else{
                    // hide the separator line
                    holder.binding.dividerContainer.visibility = View.GONE
                }

                holder.binding.dividerView.visibility = View.GONE
            }else{
                holder.binding.dividerContainer.visibility = View.VISIBLE
                holder.binding.dividerView.visibility = View.VISIBLE
            }
        }
    }

    private fun isNextItemContainHeaderText(index: Int): Boolean {
        // True only when a next row exists and carries non-blank header text; the bounds check
        // stops the last index from reading past the list.
        return (index + 1 < list.size && !list[index + 1].headerTitle.isNullOrBlank())
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setMultipleItemSelected(selectedPos: Int) {
        // Toggles one row without touching the others, so several rows can be checked at once;
        // only that row is rebound.
        list[selectedPos].isSelected = !list[selectedPos].isSelected
        notifyItemChanged(selectedPos)
    }

    fun isCheckedAnyItem(): Boolean {
        return list.any { it.isSelected }
    }

    fun getAllSelectedItems(): List<AAPWModel> {
        val selectedItems = ArrayList<AAPWModel>()
        list.forEach { item ->
            if (item.isSelected) {
                selectedItems.add(item)
            }
        }
        return selectedItems
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setMatchItemSelected(names: List<String>) {
        // Marks each item selected when its idType equals any of the names ignoring case, and
        // clears the rest. An empty names list leaves every flag unchanged but still rebinds all
        // rows. For example, names ["oily"] selects an item whose idType is "OILY".
        if (names.size > 0) {
            list.forEach { item ->
                item.isSelected = names.any { it.equals(item.idType, true) }
            }
        }
        notifyDataSetChanged()
    }

    class MyViewHolder(b: ItemOnboardingQuestionsBinding) :
        RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemOnboardingQuestionsBinding = b
    }

    interface OnClickListener {
        fun onItemClickListener(item: AAPWModel, position: Int)
    }
}
