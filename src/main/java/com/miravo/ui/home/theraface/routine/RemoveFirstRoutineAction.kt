/*
 * Drops the first routine row, then redraws the fragment's adapter and scrolls to the top; the
 * list must hold at least one row.
 */
package com.miravo.ui.home.theraface.routine

import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel

internal class RemoveFirstRoutineAction(
    private val routineList: MutableList<BaseLibraryRowModel>,
    private val fragment: TFHomeFragment
) : () -> Unit {
    override fun invoke() {
        routineList.removeAt(0)
        fragment.parentRoutinesAdapter.notifyDataSetChanged()
        fragment.binding.rvRoutines.scrollToPosition(0)
    }
}
