package com.miravo.ui.home.goggles.routines

import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel

/**
 * Callback that removes the first routine in the list and shows the top of the RecyclerView.
 */
internal class RemoveFirstRoutineAndScroll(
    private val routineList: MutableList<BaseLibraryRowModel>,
    private val fragment: GogglesHomeFragment
) : () -> Unit {

    override fun invoke() {
        // Throws IndexOutOfBoundsException if the list is empty, so callers must ensure at least
        // one row exists.
        routineList.removeAt(0)
        fragment.parentRoutinesAdapter.notifyDataSetChanged()
        fragment.binding.rvRoutines.scrollToPosition(0)
    }
}
