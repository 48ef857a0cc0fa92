/*
 * Shows a tooltip-style dialog pinned below and aligned with an anchor view, offering one button
 * that clears all filters. A click unchecks every option in the given model's `filterOptionList`
 * in place, then notifies `OnFilterDialogClickListener`, then calls `refreshPeekingViews`.
 * Construction inflates the layout, leaves its root `INVISIBLE` and wires the button. `showDialog`
 * positions and shows the dialog after a 100 ms delay. The companion factory returns the instance
 * already scheduled, so the listener is set on it afterwards.
 */
package com.miravo.widget.tooltip.filters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miravo.databinding.ViewNoRoutineAvailableBinding
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel
import com.miravo.utils.toPx
import com.miravo.widget.tooltip.BaseToolTipDialog

class NoFilterDialogView private constructor(
    parentActivity: BaseActivity,
    private val rootView: ViewGroup,
    private val anchorView: View,
    private val routineFilterModel: RoutineFilterModel
) : BaseToolTipDialog(parentActivity) {

    private var onFilterDialogClickListener: OnFilterDialogClickListener? = null
    val binding: ViewNoRoutineAvailableBinding

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent and `attachToRoot` false, so the binding root becomes the
        // dialog's own content view.
        binding = ViewNoRoutineAvailableBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        init()
        // Nothing in this class sets the root back to visible.
        binding.root.visibility = View.INVISIBLE
        setUpView(routineFilterModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    fun setOnFilterDialogClickListener(clickListener: OnFilterDialogClickListener) {
        onFilterDialogClickListener = clickListener
    }

    private fun setUpView(routineFilterModel: RoutineFilterModel) {
        binding.btnClearFilter.setOnClickListener {
            // This mutates the caller's model objects directly, so the listener already sees every
            // option unchecked when it is called. An empty list skips straight to the callback.
            for (model in routineFilterModel.filterOptionList) {
                model.isChecked = false
            }
            onFilterDialogClickListener?.onClearAllFilterClickListener()
            refreshPeekingViews()
        }

    }


    /**
     * As a `fun interface` it accepts a Kotlin lambda.
     */
    fun interface OnFilterDialogClickListener {
        fun onClearAllFilterClickListener()

    }

    /**
     * Returns before the dialog appears. The settings are applied 100 ms later, inside an extra
     * post on `rootView`.
     */
    fun showDialog(): NoFilterDialogView {

        anchorView.postDelayed({
            rootView.post {
                getDialogSettings(anchorView).show()
            }
        }, 100)

        return this
    }


    /**
     * Places the dialog 8dp below `peekView` with zero start and end margins against it, and keeps
     * 10dp free at the bottom of the screen.
     */
    private fun getDialogSettings(peekView: View): BaseToolTipDialog {
        return setStickToBottomOfView(peekView, topMargin = 8.toPx().toInt())
            .setStickToStartOrEndOfView(peekView, startMargin = 0.toPx().toInt(), endMargin = 0.toPx().toInt())
            .addPeekThroughView(peekView)
            .setDialogCancellable()
            .setBottomRestrictedScreenSpace(restrictedBottomSpace = 10.toPx().toInt())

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
         * `filterType` becomes the model whose options the clear button unchecks.
         */
        fun showDialog(
            parentActivity: BaseActivity,
            rootView: ViewGroup,
            anchorView: View,
            filterType: RoutineFilterModel
        ): NoFilterDialogView {
            val toolTip = NoFilterDialogView(parentActivity, rootView, anchorView, filterType)
            toolTip.showDialog()
            return toolTip
        }
    }
}
