/*
 * Shows a list of tooltip entries in a RecyclerView, where each entry is either a single titled
 * block or a header with nested child blocks. The adapter holds the list given to setList and
 * passes each item to MyViewHolder.bind, which picks the layout and leaves the image and text to
 * setUpViews. isAdjustMode is copied into each holder when it is created, and it picks between
 * drawable images and GIFs loaded through setGlideGifImage. Items slide in once each, staggered by
 * position, and animLastPosition tracks which ones have played.
 */
package com.miravo.ui.home.recoveryair.tooltip.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemRaBaseTooltipBinding
import com.miravo.databinding.ViewRaBaseTooltipBinding
import com.miravo.ui.home.recoveryair.tooltip.model.RABaseTooltipModel
import com.miravo.utils.setGlideGifImage
import com.miravo.utils.setMargin
import com.miravo.utils.toPx

class RABaseTooltipListAdapter(
    internal var context: Context, var isAdjustMode: Boolean = false
) :
    RecyclerView.Adapter<RABaseTooltipListAdapter.MyViewHolder>() {
    /**
     * setList stores the caller's list itself and getList returns that same instance, so changes
     * made to it from outside alter the adapter's data without any notify call.
     */
    private var rABaseTooltipModelList = mutableListOf<RABaseTooltipModel>()

    /**
     * The highest position that has already animated; -1 lets position 0 animate on its first
     * bind.
     */
    var animLastPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemRaBaseTooltipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The holder keeps the mode it had when created, so a later change to isAdjustMode reaches
        // only holders created afterwards.
        return MyViewHolder(binding, context, parent, isAdjustMode)
    }

    fun setList(_baseTooltipModeListModel: MutableList<RABaseTooltipModel>) {
        rABaseTooltipModelList = _baseTooltipModeListModel
        // Every row is rebound, since no diff is computed.
        notifyDataSetChanged()
    }

    fun getList(): MutableList<RABaseTooltipModel> {
        return rABaseTooltipModelList
    }

    override fun getItemCount(): Int {
        return rABaseTooltipModelList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(rABaseTooltipModelList[holder.adapterPosition], context)

        /* play animation */
        playAnimation(position, holder.binding)
    }

    private fun playAnimation(position: Int, binding: ItemRaBaseTooltipBinding) {
        // On first display, positions 0, 1 and 2 start after 0, 200 and 400 ms; when position 1 is
        // rebound later it is skipped, because 1 is not above 2.
        if (position > animLastPosition) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            animation.startOffset = (position * 200L)
            binding.container.startAnimation(animation)
            animLastPosition = position
        }
    }

    class MyViewHolder(
        b: ItemRaBaseTooltipBinding, var context: Context, var parent: ViewGroup, var isAdjustMode: Boolean
    ) :
        RecyclerView.ViewHolder(b.root) {
        internal var binding = b

        @SuppressLint("SetTextI18n")
        fun bind(itemData: RABaseTooltipModel, context: Context) {
            // A non-empty childModel gives a header plus child rows; otherwise the item's own
            // title, body and media fill a single block.
            if (itemData.childModel.isNotEmpty()) {
                if (isAdjustMode) {
                    binding.parentView.ivItem.isVisible = true
                    binding.parentView.ivItem.setImageResource(itemData.img)
                    // Margins are given in dp and turned into pixels by toPx.
                    binding.parentView.ivItem.setMargin(top = 8.toPx().toInt(), bottom = 42.toPx().toInt())
                } else {
                    binding.parentView.ivItem.isVisible = false
                }
                binding.parentView.lblTitle.text = context.getString(itemData.title)
                binding.parentView.lblSubText.text = context.getString(itemData.body)

                setChildListViews(itemData.childModel)
            } else {
                binding.parentView.ivItem.isVisible = true
                // A recycled holder may still show the child container from an item that had
                // children, so it is hidden here.
                binding.childContainer.isVisible = false
                setUpViews(binding.parentView, context.getString(itemData.title), context.getString(itemData.body), itemData.img, itemData.gif)
            }
        }

        private fun setChildListViews(childBody: MutableList<RABaseTooltipModel.ChildModel>) {
            binding.childContainer.isVisible = true
            // Clears the rows added by an earlier bind, so children don't pile up on a recycled
            // holder.
            binding.lyContainer.removeAllViews()
            for (i in childBody.indices) {
                // This local binding hides the holder's field; it is inflated against parent for
                // its layout params, but not attached until addView below.
                val binding = ViewRaBaseTooltipBinding.inflate(LayoutInflater.from(context), parent, false)
                binding.lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setUpViews(binding, context.getString(childBody[i].title), context.getString(childBody[i].body), childBody[i].img, childBody[i].gif)

                if (isAdjustMode) {
                    // In adjust mode child rows get no bottom padding; otherwise they get 16dp.
                    binding.container.setPadding(0, 16.toPx().toInt(), 24.toPx().toInt(), 0)
                } else {
                    binding.container.setPadding(0, 16.toPx().toInt(), 24.toPx().toInt(), 16.toPx().toInt())
                }

                this@MyViewHolder.binding.lyContainer.addView(binding.root)
            }
        }

        private fun setUpViews(parentView: ViewRaBaseTooltipBinding, title: String, body: String, img: Int, gif: String) {
            val layoutParams: ViewGroup.LayoutParams
            // The image is hidden only when there is neither a drawable id nor a GIF reference.
            if (img == 0 && gif == "") {
                parentView.ivItem.isVisible = false
            } else {
                parentView.ivItem.isVisible = true
                // Adjust mode shows the drawable and ignores gif; the other mode loads the GIF and
                // sets the image height to 80dp.
                if (isAdjustMode) {
                    parentView.ivItem.setImageResource(img)
                } else {
                    layoutParams = parentView.ivItem.layoutParams
                    layoutParams.height = 80.toPx().toInt()
                    parentView.ivItem.setGlideGifImage(gif)
                }
            }
            parentView.lblTitle.text = title
            parentView.lblSubText.text = body
        }
    }
}
