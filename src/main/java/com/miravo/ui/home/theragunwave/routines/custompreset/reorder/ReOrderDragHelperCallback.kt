package com.miravo.ui.home.theragunwave.routines.custompreset.reorder

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag callback of the preset reorder list: rows move up and down only, and a drag starts from
 * the row's handle (the adapter calls startDrag). Each move reports its positions to onItemMoved,
 * which does the swap; onDragEnd runs when the dragged row is dropped.
 */
class ReOrderDragHelperCallback(
    private val context: Context,
    private val onItemMoved: (from: Int, to: Int) -> Unit,
    private val onDragEnd: () -> Unit,
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        onItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled(): Boolean = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        onDragEnd()
    }
}
