/*
 * Removes the first routine row, refreshes the fragment's routines adapter, and scrolls the list
 * back to the top.
 */
package com.miravo.ui.home.theragunwave.routines

import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel

class RemoveFirstRoutineAndScroll(
    private val routineList: MutableList<BaseLibraryRowModel>,
    private val fragment: TheraWaveHomeFragment
) : () -> Unit {
    override fun invoke() {
        // Throws if the list is empty.
        routineList.removeAt(0)
        fragment.parentRoutinesAdapter?.notifyDataSetChanged()
        fragment.binding.rvRoutines.scrollToPosition(0)
    }
}
