/*
 * Shows a bottom sheet where the user picks either the current shared program name or a new one,
 * then reports the choice to a callback. newInstance stores both names in the arguments, and
 * onViewCreated copies them into the titles, wires the taps and preselects the current option.
 * Tapping a row updates the checked state, tint and background of both rows so that one row reads
 * as selected. Continue passes the new radio button's checked state to the callback set through
 * setOnItemSelectedListener, which is kept only in a field.
 */
package com.miravo.ui.home.recoveryair.saveshare.save

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.miravo.R
import com.miravo.databinding.DialogRaProgramLimitBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseSwipeToDismissDialogFragment
import com.miravo.utils.setDrawableTint
import com.miravo.utils.setUpNavigationBar

class RAProgramsLimitDialogFragment : BaseSwipeToDismissDialogFragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it earlier throws.
     */
    private lateinit var views: DialogRaProgramLimitBinding

    // Called with true when the new shared program option is selected
    private var onItemSelectedListener: ((isNew: Boolean) -> Unit)? = null

    companion object {
        const val TAG = "RAProgramsLimitDialogFragment"
        const val CURRENT_SHARE_NAME = "current_share_name"
        const val NEW_SHARE_NAME = "new_share_name"

        /**
         * The names go into the arguments Bundle so that setUpViews can read them back, including
         * after the fragment is recreated by the framework.
         */
        fun newInstance(
            currentName: String,
            newName: String
        ): RAProgramsLimitDialogFragment {
            return RAProgramsLimitDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(CURRENT_SHARE_NAME, currentName)
                    putString(NEW_SHARE_NAME, newName)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        views = DialogRaProgramLimitBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setupOnClickListeners()
        // This runs after setUpViews, and its last step preselects the current row.
        setUpOnClickListener()
        animateDialog(views.root)
        setHandleToDrag(views.handle)
        AnalyticsLogger.logScreenEvent("Shared Programs Limit", action = "sheet_view")
    }

    /**
     * Resets the activity's navigation bar colour on every dismissal, whether by swipe, Cancel or
     * the system.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        requireActivity().setUpNavigationBar(
            customColor = R.color.surface_secondary
        )
    }

    fun setOnItemSelectedListener(onItemSelectedListener: (isNew: Boolean) -> Unit) {
        this.onItemSelectedListener = onItemSelectedListener
    }

    private fun setUpOnClickListener() {
        views.btnContinue.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Shared Program Save")
            // The sheet does not dismiss itself here, and if no listener was set the tap only
            // logs. With no row tapped, the current row is preselected, so the value passed is
            // false.
            onItemSelectedListener?.invoke(views.newRadioBtn.isChecked)
        }
        views.lblCancel.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Cancel Shared Program")
            dismissDialog()
        }
        views.newSharedView.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("New Shared Program")
            setRadioView(views.newRadioBtn, true, views.newSharedView)
            setRadioView(views.currentRadioBtn, false, views.currentSharedView)
        }
        views.currentSharedView.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Current Shared Program")
            setRadioCurrentSharedView()
        }
        // Sets the initial state: the current row is checked and highlighted, and the new row is
        // unchecked.
        setRadioCurrentSharedView()
    }

    private fun setRadioCurrentSharedView() {
        setRadioView(views.currentRadioBtn, true, views.currentSharedView)
        setRadioView(views.newRadioBtn, false, views.newSharedView)
    }

    private fun setUpViews() {
        views.tvCurrentTitle.text = arguments?.getString(CURRENT_SHARE_NAME)
        views.tvNewTitle.text = arguments?.getString(NEW_SHARE_NAME)
    }

    /**
     * Styles one row as selected (brand tint, tertiary fill) or unselected (secondary tint,
     * bordered background). Callers always pair a true call for one row with a false call for the
     * other.
     */
    private fun setRadioView(
        radioBtn: AppCompatRadioButton,
        isEnabled: Boolean,
        sharedView: ConstraintLayout
    ) {
        if (isEnabled) {
            radioBtn.isChecked = true
            radioBtn.buttonDrawable?.setDrawableTint(context, R.color.surface_brand)
            sharedView.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_fill_surface_tertiary)
        } else {
            radioBtn.isChecked = false
            radioBtn.buttonDrawable?.setDrawableTint(context, R.color.text_secondary)
            sharedView.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.etx_standard_border)
        }
    }
}
