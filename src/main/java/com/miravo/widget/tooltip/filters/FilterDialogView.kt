/*
 * Shows a tooltip-style dialog pinned below an anchor view that lists the filter options of
 * `routineFilterModel` and lets the user toggle them. Construction inflates the layout, leaves its
 * root `INVISIBLE` and builds the list once; `showDialog` later positions and shows the dialog on
 * the UI queue. Each item click, Apply, Clear and cancel is forwarded to
 * `OnFilterDialogClickListener`. The Apply and Clear states come from comparing the current option
 * list with `lastKnownRoutineFilterModel`'s list using `==`, so both models must stay current when
 * they change. The companion factory shows the dialog before returning it, so a caller sets the
 * listener afterwards.
 */
package com.miravo.widget.tooltip.filters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ViewApplyFilterRoutineBinding
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.home.theragunwave.routines.adapter.model.FilterModel
import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel
import com.miravo.utils.toPx
import com.miravo.widget.filterview.adapter.ApplyFilterAdapter
import com.miravo.widget.tooltip.BaseToolTipDialog

class FilterDialogView private constructor(
    private val parentActivity: BaseActivity,
    private val rootView: ViewGroup,
    private val anchorView: View,
    val routineFilterModel: RoutineFilterModel,
    var lastKnownRoutineFilterModel: RoutineFilterModel,

) :
    BaseToolTipDialog(parentActivity) {

    private var applyFilterAdapter: ApplyFilterAdapter? = null
    private var onFilterDialogClickListener: OnFilterDialogClickListener? = null
    val binding: ViewApplyFilterRoutineBinding

    init {
        // Inflated with no parent and `attachToRoot` false, so the binding root becomes the
        // dialog's own content view.
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewApplyFilterRoutineBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        init()
        // Nothing in this class sets the root back to visible.
        binding.root.visibility = View.INVISIBLE
        setUpOptionsList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun setOnFilterDialogClickListener(clickListener: OnFilterDialogClickListener) {
        onFilterDialogClickListener = clickListener
    }

    private fun setUpOptionsList() {
        // Builds the list only on the first call, while no adapter is attached yet.
        if (binding.rvFilters.adapter == null) {
            with(binding.rvFilters) {
                val linearLayoutManager = LinearLayoutManager(context)
                layoutManager = linearLayoutManager
                applyFilterAdapter = ApplyFilterAdapter(context)
                adapter = applyFilterAdapter
                addItemDecoration(
                    DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL
                    ).apply {
                        ContextCompat.getDrawable(context, R.drawable.item_divider_white_20dp)
                            ?.let {
                                setDrawable(it)
                            }
                    }
                )

                // The adapter receives the list object held by `routineFilterModel`, which is the
                // same list that `setActionButtonsColor` compares.
                applyFilterAdapter?.setList(routineFilterModel.filterOptionList)

                setActionButtonsColor()
                // Runs after a post, so the measured height exists when the check runs.
                showScrollShadowIfRequire()
                applyFilterAdapter?.setOnClickListener(object :
                    ApplyFilterAdapter.OnClickListener {
                    override fun onItemClickListener(item: FilterModel, position: Int) {
                        // Order matters: the adapter updates the selection, then the listener
                        // reacts, then the list and buttons are redrawn so they reflect whatever
                        // the listener changed.
                        applyFilterAdapter?.setMultipleItemSelected(position)
                        onFilterDialogClickListener?.onFilterItemClicked(item)
                        updateFilterOptionList()
                    }
                })
            }
            // Apply only notifies the listener and does not dismiss the dialog here.
            binding.btnApply.setOnClickListener {
                onFilterDialogClickListener?.onFilterApplied()

            }
            binding.btnClear.setOnClickListener {
                onFilterDialogClickListener?.onFilterCleared()
                refreshPeekingViews()

            }
        }

    }

    /**
     * If the content is taller than the `RecyclerView`, it shows the elevation image and divider
     * and adds 8dp top padding to the action row. Otherwise it hides both and removes that top
     * padding.
     */
    private fun showScrollShadowIfRequire() {
        binding.rvFilters.post {
            with(binding) {
                if (rvFilters.isRecyclerViewScrollable()) {
                    ivElevation.visibility = View.VISIBLE
                    vDivider.visibility = View.VISIBLE
                    lytActions.setPadding(16.toPx().toInt(), 8.toPx().toInt(), 16.toPx().toInt(), 0)
                } else {
                    vDivider.visibility = View.GONE
                    ivElevation.visibility = View.GONE
                    lytActions.setPadding(16.toPx().toInt(), 0, 16.toPx().toInt(), 0)
                }
            }
        }
    }


    fun getAdapter(): ApplyFilterAdapter? {
        return applyFilterAdapter
    }

    /**
     * Public so a caller that changes either model from outside can redraw the rows and recompute
     * the button states.
     */
    fun updateFilterOptionList() {
        applyFilterAdapter?.notifyDataSetChanged()
        setActionButtonsColor()
    }

    /**
     * If the two lists differ, Apply and Clear are both enabled at full alpha. If they are equal,
     * Apply is disabled at 0.8 alpha, and Clear is enabled only when the adapter reports a checked
     * item. A null adapter counts as nothing checked.
     */
    fun setActionButtonsColor() {
        if (lastKnownRoutineFilterModel.filterOptionList != routineFilterModel.filterOptionList) {
            binding.btnApply.isEnabled = true
            binding.btnApply.setBackgroundColor(ContextCompat.getColor(context, R.color.surface_brand))
            binding.btnApply.setTextColor(ContextCompat.getColor(context, R.color.text_white))
            setEnableDisableClearButton(true)
            binding.btnApply.alpha = 1f

        } else {
            setEnableDisableClearButton(applyFilterAdapter?.isCheckedAnyItem == true)
            binding.btnApply.isEnabled = false
            binding.btnApply.setBackgroundColor(ContextCompat.getColor(context, R.color.surface_disabled))
            binding.btnApply.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
            binding.btnApply.alpha = 0.8f

        }


    }

    /**
     * Example: a scroll range of 900px in a view 600px tall returns true, while a scroll range of
     * 600px in a view 600px tall returns false.
     */
    private fun RecyclerView.isRecyclerViewScrollable(): Boolean {
        return this.computeVerticalScrollRange() > this.height
    }

    /**
     * Disabled uses the secondary text color at 0.8 alpha.
     */
    private fun setEnableDisableClearButton(isEnable: Boolean = false) {
        if (isEnable) {
            binding.btnClear.isEnabled = true
            binding.btnClear.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            binding.btnClear.alpha = 1f
        } else {
            binding.btnClear.isEnabled = false
            binding.btnClear.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
            binding.btnClear.alpha = 0.8f


        }
    }

    interface OnFilterDialogClickListener {
        fun onFilterItemClicked(filterModel: FilterModel)

        fun onFilterApplied()

        fun onFilterCleared()

        /**
         * Reached through the `ToolTipListener` that `getDialogSettings` installs.
         */
        fun onDialogCancelled()
    }

    /**
     * Returns at once, before anything is shown. The settings are applied 100 ms later, followed
     * by one more post on `rootView`.
     */
    fun showDialog(): FilterDialogView {
        anchorView.postDelayed({
            rootView.post {
                getDialogSettings(anchorView).show()
            }
        }, 100)

        return this
    }

    /**
     * Pins the dialog 8dp below `peekView` and keeps 40dp of space free at the bottom of the
     * screen. When the base class adjusts the maximum height, it re-runs the scroll-shadow check,
     * because the list height may have changed.
     */
    private fun getDialogSettings(peekView: View): BaseToolTipDialog {
        setToolTipListener(object : ToolTipListener {
            override fun onDialogCancelled() {
                onFilterDialogClickListener?.onDialogCancelled()
            }
        })
        return setStickToBottomOfView(peekView, topMargin = 8.toPx().toInt())
            .addPeekThroughView(peekView)
            .setDialogCancellable()
            .setBottomRestrictedScreenSpace(
                restrictedBottomSpace = 40.toPx().toInt(),
                onMaxHeightAdjusted = {
                    showScrollShadowIfRequire()
                })

    }

    override fun getParentRootView(): View {
        return rootView
    }

    override fun getDialogRootContainer(): View {
        return binding.root
    }

    override fun getDialogContentView(): View {
        return binding.constraintPopupView
    }

    companion object {
        /**
         * The dialog is already scheduled to show when this returns, so a listener set on the
         * result afterwards still catches every click.
         */
        fun showDialog(
            parentActivity: BaseActivity,
            rootView: ViewGroup,
            anchorView: View,
            routineFilterModel: RoutineFilterModel,
            lastKnownRoutineFilterModel: RoutineFilterModel
        ): FilterDialogView {
            val toolTip = FilterDialogView(
                parentActivity,
                rootView,
                anchorView,
                routineFilterModel,
                lastKnownRoutineFilterModel
            )
            toolTip.showDialog()
            return toolTip
        }
    }
}
