package com.miravo.widget.alerts.nps

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miravo.R
import com.miravo.databinding.ItemRatingBinding
import com.miravo.utils.toPx

class NpsScoreListAdapter(
    internal var context: Context,
    private val dialogWidth: Int,
    private val onRatingSelect: () -> Unit = {}
) : RecyclerView.Adapter<NpsScoreListAdapter.MyViewHolder>() {
    private var customList: MutableList<Int> = ArrayList()
    // Stays -1 until a score is tapped; it holds the tapped score value, not its position.
    private var mSelectedScore: Int = -1

    /*
        - This method create View from Layout file
        - Pass UI file to Custom ViewHolder Class.
        - return view.
    */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemRatingBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    /*
        - This method is used to set List And It's also Notify Adapter with updated List
    */
    fun setList(_customList: MutableList<Int>) {
        // Keeps the caller's list itself rather than a copy, so clear() also empties that list.
        customList = _customList
        notifyDataSetChanged()
    }

    /*
        - This method returns the score selected by the user, or -1 if none is selected.
    */
    fun getSelectedRating():Int{
        return mSelectedScore
    }

    /*
        - This method returns the customList which is set in setList().
    */
    fun getList() = customList as ArrayList<Int>

    /*
        - This method clear List.
    */
    fun clear() {
        customList.clear()
        notifyDataSetChanged()
    }

    /**
     * This method return total numbers of Item in Adapter's list.
     * */
    override fun getItemCount(): Int {
        return customList.size
    }

    /**
     *
     * This method set Data and Create onClick in this method.
     * */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The click handler captures this score value, so the selection stays right even if
        // positions shift later.
        val intValue = customList[position]
        holder.bind(intValue, dialogWidth, mSelectedScore)
        holder.binding.tvScore.setOnClickListener {
            mSelectedScore = intValue
            // Rebinds every row so the previous highlight is removed along with showing the new
            // one; the callback runs after, when getSelectedRating() already returns the new
            // score.
            notifyDataSetChanged()
            onRatingSelect.invoke()
        }
    }

    /*
        - ViewHolder that keeps the data binding of a single score item.
    */
    class MyViewHolder(b: ItemRatingBinding) :
        RecyclerView.ViewHolder(
            b.root
        ) {
        internal var binding: ItemRatingBinding = b

        /*
          - Shows the score, sizes it to fit 11 items in the dialog width and highlights the selected one.
        */
        fun bind(itemData: Int, dialogWidth: Int, mSelectedScore: Int) {
            // Splits the dialog width, minus 98dp in pixels, into 11 equal cells with integer
            // division. For example, 1080px wide at density 3 gives (1080 - 294) / 11 = 71px.
            binding.tvScore.width = (dialogWidth - 98.toPx().toInt()) / 11
            binding.tvScore.requestLayout()
            binding.tvScore.text = itemData.toString()
            binding.tvScore.setBackgroundResource(R.drawable.bg_border_round_corner_4dp)
            // Both branches set colour and tint because holders are recycled; skipping one would
            // leave a stale highlight on a reused row.
            if(mSelectedScore == itemData){
                binding.tvScore.setTextColor(binding.tvScore.context.getColor(R.color.text_white))
                binding.tvScore.backgroundTintList = ColorStateList.valueOf(binding.tvScore.context.getColor(R.color.accent_black))
            }else{
                binding.tvScore.setTextColor(binding.tvScore.context.getColor(R.color.text_primary))
                binding.tvScore.backgroundTintList = ColorStateList.valueOf(binding.tvScore.context.getColor(R.color.surface_tertiary))
            }
        }
    }

}
