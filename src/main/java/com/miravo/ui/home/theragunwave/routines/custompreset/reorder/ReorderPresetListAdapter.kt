/*
 * Shows a reorderable list of LibraryCard presets in a RecyclerView and lets the user drag rows by
 * a handle. Touching a row's handle reports onDragStart and starts an ItemTouchHelper drag. The
 * helper's callback then reports each move with the card at the target index, and reports
 * onDragEnd when the drag finishes. The adapter keeps the RecyclerView it is attached to, so
 * setDragging can fade each visible row's position number out during a drag and back in
 * afterwards.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.reorder

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.miravo.databinding.ItemReorderRoutineBinding
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.ui.home.theragunwave.saved.adapter.BaseSavedRoutineItemHolder
import java.util.Collections

class ReorderPresetListAdapter(context: Context) : RecyclerView.Adapter<ReorderPresetListAdapter.MyViewHolder>() {
    internal var context: Context = context
    private var customPresetList: MutableList<LibraryCard> = ArrayList();
    private var onItemSwapListener: OnItemSwapListener? = null
    /**
     * The helper gets two lambdas. The first forwards a move as the card at index to plus both
     * indices, and the second reports the end of a drag. Both go through onItemSwapListener, so
     * nothing is reported until setOnItemSwapListener is called.
     */
    private val itemTouchHelper = ItemTouchHelper(ReOrderDragHelperCallback(context,
            { from, to ->
                onItemSwapListener?.onItemSwapListener(
                        customPresetList[to],
                        from, to)
            }) {
        onItemSwapListener?.onDragEnd()
    })
    private var recyclerView: RecyclerView? = null

    fun setOnItemSwapListener(onItemSwapListener: OnItemSwapListener) {
        this.onItemSwapListener = onItemSwapListener
    }

    class MyViewHolder(b: ItemReorderRoutineBinding) : BaseSavedRoutineItemHolder(b.root,b.lblTitle, b.lblSubText, b.ivIcon, b.lblDuration, b.imgDot, b.flexAttachment, b.flexBottomContent) {
        internal var binding: ItemReorderRoutineBinding = b

        fun bind(itemData: LibraryCard, onItemSwapListener: OnItemSwapListener?, itemTouchHelper: ItemTouchHelper) {
            bindItemData(itemData)
            // Returning false leaves the touch unconsumed. Any ACTION_DOWN on the handle starts
            // the drag of this holder straight away.
            binding.ivDragDrop.setOnTouchListener { view, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    onItemSwapListener?.onDragStart()
                    itemTouchHelper.startDrag(this)
                }
                return@setOnTouchListener false
            }
            // The number shown is one-based, so the row at layout position 0 shows 1. It changes
            // only when the row is rebound.
            binding.tvPosition.text = (layoutPosition + 1).toString()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = ItemReorderRoutineBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(view)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // With the reference cleared, setDragging finds no holders and does nothing.
        this.recyclerView = null
    }

    fun setList(_customPresetList: MutableList<LibraryCard>) {
        customPresetList = _customPresetList
        notifyDataSetChanged()
    }

    fun getList(): ArrayList<LibraryCard> {
        return customPresetList as ArrayList<LibraryCard>
    }

    fun clear() {
        customPresetList.clear()
        notifyDataSetChanged()
    }

    fun setDragging(dragStart: Boolean) {
        for (i in 0 until customPresetList.size) {
            // findViewHolderForLayoutPosition returns null for rows that are not laid out, so only
            // on-screen rows are animated.
            val myViewHolder = recyclerView?.findViewHolderForLayoutPosition(i) as MyViewHolder?
            if (myViewHolder != null) {
                if (dragStart) {
                    myViewHolder.binding.tvPosition.animate()
                        .alpha(0f).setDuration(100)
                } else {
                    myViewHolder.binding.tvPosition.animate()
                        .alpha(1f).setDuration(100)
                    // Rebinding after a drag makes bind recompute the number from the row's new
                    // layout position.
                    notifyItemChanged(i)
                }
            }
        }
    }

    fun notifyItemMovedCustom(sourcePosition: Int, targetPosition: Int) {
        // Only the two end items are swapped. Moving 2 to 5 swaps cards 2 and 5, then calls
        // notifyItemMoved(2, 5) once and notifyItemMoved(2, 4) twice, because end - start - 1 = 2.
        // Equal positions return with no change.
        val start = if (sourcePosition < targetPosition) sourcePosition else targetPosition
        val end = if (sourcePosition > targetPosition) sourcePosition else targetPosition
        if (start == end) {
            return
        }
        Collections.swap(customPresetList, start, end)
        notifyItemMoved(start, end)
        for (i in 0 until end - start - 1) {
            notifyItemMoved(start, end - 1)
        }
    }

    override fun getItemCount(): Int {
        return customPresetList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(customPresetList[position], onItemSwapListener, itemTouchHelper)

    }

    interface OnItemSwapListener {
        fun onDragStart()
        fun onDragEnd()
        fun onItemSwapListener(customPresetListModel: LibraryCard, from: Int, to: Int)
    }

}
