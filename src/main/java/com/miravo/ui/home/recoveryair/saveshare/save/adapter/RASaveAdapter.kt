/*
 * Shows saved or shared routines in a RecyclerView, one row per SavedShareModel with its name, a
 * duration label and item, edit and delete callbacks. The owner changes the backing list through
 * the clear, update, add and remove methods, and most of them notify the adapter. addLoading and
 * removeLoading only flip a flag that getItemViewType reads. The shared and isPrimeJetBoot values
 * are read at bind time and decide which decorations and buttons each row shows.
 */
package com.miravo.ui.home.recoveryair.saveshare.save.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.ixreno.util.deepCopy
import com.miravo.R
import com.miravo.databinding.ItemPagingFooterBinding
import com.miravo.databinding.ItemRaSavedBinding
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedShareModel
import com.miravo.utils.TheraBodyUtils

class RASaveAdapter(
        context: Context,
        shared: Boolean,
        isPrimeJetBoot: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The view type for routine rows. ITEM_LOADING, which is 0, selects the paging footer layout
     * in onCreateViewHolder.
     */
    private val ITEM_DATA = 1

    private var ITEM_LOADING = 0

    private val items = mutableListOf<SavedShareModel>()

    /**
     * When true, the last index of items is given the footer view type instead of a data row. No
     * extra position is added to the count.
     */
    private var isLoadingAdded = false
    internal var context: Context = context

    /**
     * Returns the live backing list, not a copy. Changes made through it trigger no notifications.
     */
    val list: MutableList<SavedShareModel>
        get() = items

    private var onClickListener: OnClickListener? = null
    var shared = shared
    var isPrimeJetBoot = isPrimeJetBoot

    /**
     * Sends no notification. The notifyDataSetChanged in a following updateList call is what
     * refreshes the view.
     */
    fun clearList() {
        items.clear()
    }

    fun updateList(newItems: List<SavedShareModel>) {
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun removeItem(deleteItem: SavedShareModel) {
        // The index is taken before removal because remove shifts the items after it. Both indexOf
        // and remove rely on SavedShareModel equality.
        val index = items.indexOf(deleteItem)
        items.remove(deleteItem)
        notifyItemRemoved(index)
    }

    /**
     * Every item whose id matches gets the new name and the deepCopy result of the settings. The
     * notified position comes from indexOf, which uses equality rather than id.
     */
    fun updateItem(newItem: SavedShareModel) {
        val index = items.indexOf(newItem)
        items.map {
            if (it.id == newItem.id) {
                it.name = newItem.name
                it.settings = newItem.settings?.deepCopy()
            }
        }
        notifyItemChanged(index)
    }

    fun addItem(newItem: SavedShareModel) {
        // Inserts at the front, so every existing row shifts down by one. That is why the whole
        // data set is refreshed.
        items.add(0, newItem)
        notifyDataSetChanged()
    }

    fun addLoading() {
        isLoadingAdded = true
    }

    fun removeLoading() {
        isLoadingAdded = false
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_LOADING) {
            val binding =
                    ItemPagingFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return ProgressViewHolder(binding)
        } else {
            val binding =
                    ItemRaSavedBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return MyViewHolder(binding)
        }
    }

    class ProgressViewHolder(itemBinding: ItemPagingFooterBinding) :
            RecyclerView.ViewHolder(itemBinding.root)

    class MyViewHolder(b: ItemRaSavedBinding) : RecyclerView.ViewHolder(b.root) {

        internal var binding: ItemRaSavedBinding = b

        /**
         * With null settings the stays-on check is false, and the label is built from a duration
         * of 0.
         */
        fun bind(
                itemData: SavedShareModel,
                onClickListener: OnClickListener?,
                shared: Boolean,
                isPrimeJetBoot: Boolean
        ) {

            binding.lblTitle.text = itemData.name
            if (itemData.settings?.let { isStayOnSelected(it.duration) } == true) {
                binding.txtMinutes.text = binding.root.context
                        .getString(R.string.ra_pre_routine_stays_on)
            } else {
                binding.txtMinutes.text = binding.root.context
                        .getString(
                                R.string.ra_my_stats_monthly_statistics_total_time_min,
                                TheraBodyUtils.getMinFromMilliseconds(
                                        TheraBodyUtils.getMilliseconds(1, (itemData.settings?.duration ?: 0).toLong())
                                ).toString()
                        )
            }

            // Shared rows hide the edit button. A shared row for a PrimeJetBoot gets the brand
            // background with the square and thumb visible, and any other shared row gets the
            // tertiary background with both hidden. Own rows hide the square and thumb and show
            // the edit button.
            if (shared) {
                if (isPrimeJetBoot) {
                    binding.ivSquareView.setBackgroundResource(R.drawable.bg_ra_no_right_radius_surface_brand_6dp)
                    setVisibility(View.VISIBLE)
                } else {
                    binding.ivSquareView.setBackgroundResource(R.drawable.bg_ra_no_right_radius_surface_tertiary_darker_6dp)
                    setVisibility(View.GONE)
                }

                binding.imgEdit.visibility = View.GONE
            } else {
                setVisibility(View.GONE)
                binding.imgEdit.visibility = View.VISIBLE
            }
            // The listeners are replaced on every bind and read adapterPosition at click time, so
            // the position accounts for later inserts and removals. With no listener set, clicks
            // do nothing.
            itemView.setOnClickListener {
                onClickListener?.onItemClickListener(itemData, adapterPosition)
            }
            binding.imgEdit.setOnClickListener {
                onClickListener?.onEditClickListener(itemData, adapterPosition)
            }

            binding.imgDelete.setOnClickListener {
                onClickListener?.onDeleteClickListener(itemData, adapterPosition)
            }
        }

        private fun setVisibility(visibility: Int) {
            binding.ivSquareView.visibility = visibility
            binding.ivThumb.visibility = visibility
        }

        // A duration of 255 marks the "stays on" setting
        private fun isStayOnSelected(duration: Int): Boolean {
            return duration == 255
        }
    }

    interface OnClickListener {
        fun onItemClickListener(item: SavedShareModel, position: Int)
        fun onEditClickListener(item: SavedShareModel, position: Int)
        fun onDeleteClickListener(item: SavedShareModel, position: Int)
    }


    /**
     * Only positions beyond the highest one animated so far slide in, so scrolling back up does
     * not replay the animation. Starting at -1 lets position 0 animate first.
     */
    var animLastPosition = -1

    private fun playAnimation(position: Int, binding: ItemRaSavedBinding) {
        if (position > animLastPosition) {
            val animation =
                    AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            binding.container.startAnimation(animation)
            animLastPosition = position
        }
    }

    fun setOnClickListener(clickListener: OnClickListener) {
        this.onClickListener = clickListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProgressViewHolder -> {
            }
            is MyViewHolder -> {
                val dataItem = items[position]
                holder.bind(dataItem, onClickListener, shared, isPrimeJetBoot)
                val binding = holder.binding
                playAnimation(position, binding)
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // For example, with 5 items and the loading flag set, position 4 uses the footer type and
        // positions 0 to 3 stay data rows.
        return if (position == items.size - 1 && isLoadingAdded) ITEM_LOADING else ITEM_DATA
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
