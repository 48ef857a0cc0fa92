/*
 * Turns a bottom-sheet dialog fragment into a sheet that opens fully expanded at the bottom of a
 * transparent window and resists being pulled down unless the user is touching a handle view
 * registered through setHandleToDrag. Each onStart sets up the sheet behavior and one state
 * callback, first removing the callback kept in sheetCallback. The back key, the cancel path and
 * the hidden state all lead to dismissDialog, which calls the stored dismiss listener before
 * dismissing. A back handler set through setOnBackPressedListener gets the first chance at a back
 * press, then the NavController, then dismissal.
 */
package com.miravo.ui.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.NavController
import com.miravo.R
import com.miravo.utils.setUpNavigationBar
import com.miravo.utils.toPx
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

abstract class BaseSwipeToDismissDialogFragment : BaseBottomSheetDialogFragment() {
    var navController: NavController? = null


    /**
     * Returns true when it handled the back press; after that the key listener puts this default
     * back, so a handler covers only one press.
     */
    private var onBackPressedListener: () -> Boolean = { false }
    private var dialogDismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // A tap outside the sheet cancels the dialog, which runs the cancel listener set in
        // setOnDialogDismissListener.
        dialog?.setCanceledOnTouchOutside(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupOnClickListeners()
    }


    override fun onStart() {
        super.onStart()
        // Runs on every start, so the sheet is expanded again and its callback replaced each time
        // the fragment becomes visible.
        initDialog()
    }

    private fun initDialog() {
        dialog!!.window!!.setGravity(Gravity.BOTTOM)

        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog?.let {
            // Throws ClassCastException if the dialog is not a BottomSheetDialog, and
            // parentLayout!! throws if the sheet container is not found.
            val bottomSheetDialog = it as BottomSheetDialog
            val parentLayout: FrameLayout? =
                bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(parentLayout!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = false
            // Removing the earlier callback keeps a single callback on the behavior across
            // repeated starts.
            sheetCallback?.let { behavior.removeBottomSheetCallback(it) }
            behavior.addBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                // Example: with the handle not held, a drag that reports STATE_DRAGGING is set
                // straight back to EXPANDED; with the handle held the sheet can settle elsewhere,
                // and reaching HIDDEN always calls dismissDialog.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // keep the sheet expanded unless it is dragged by its handle
                    if (newState != BottomSheetBehavior.STATE_EXPANDED &&
                        newState != BottomSheetBehavior.STATE_SETTLING &&
                        !isHandleDragging
                    ) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                        dismissDialog()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }

            }.also { sheetCallback = it })

        }

//        navigationBarColor settings
        activity?.let {
            setUpNavigationBar(it,true)
        }
    }

    /**
     * will Trigger OnBackpressed as per invoked base classes.
     */

    fun setOnBackPressedListener(onBackPressed: () -> Boolean) {
        onBackPressedListener = onBackPressed
    }




    /**
     * Set only by the touch listener from setHandleToDrag and read by the sheet callback.
     */
    private var isHandleDragging = false

    private var sheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * will Trigger when dismiss given dialog.
     */
    fun dismissDialog() {
        // runCatching drops any exception thrown by the listener or by dismiss(), for example
        // after the fragment manager has saved its state, so the call never crashes.
        runCatching {
            dialogDismissListener?.onDismiss(dialog)
            this.dismiss()
        }
    }

    /**
     * The extension and the member would both compile to animateDialog(View) on the JVM, so the
     * extension needs another JVM name.
     */
    @JvmName("animateDialogView")
    fun View.animateDialog() = animateDialog(this)

    fun animateDialog(view: View) {
        // Makes two requests on the view's animator: an instant change to alpha 0 and a shift down
        // by the toPx(150) offset, then, after 200 ms, a 400 ms fade to alpha 1 with an upward
        // shift of the same size.
        view.animate().alpha(0f).translationYBy(toPx(150).toFloat()).setDuration(0).start()
        view.animate().alpha(1f).translationYBy(toPx(-150).toFloat()).setStartDelay(200)
            .setDuration(400).start()

    }

    fun setupOnClickListeners() {
        // Only the key-up of back is acted on; returning true consumes it so the dialog's default
        // back handling does not also run.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // handle back button's click listener
                if (!onBackPressedListener.invoke()) {
                    // Example: no handler and a NavController with nothing to pop gives false, so
                    // the dialog is dismissed; a null NavController gives null, so nothing
                    // happens.
                    if (navController?.popBackStack() == false) {
                        dismissDialog()
                    }
                } else {
                    onBackPressedListener = { false }
                }
                true
            } else false
        }
    }

    fun setHandleToDrag(handleView: View) {
        // The listener returns true for every event, so the handle consumes all its touches;
        // ACTION_MOVE leaves the flag as it is.
        handleView.setOnTouchListener { v, event ->
            val action = event.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    isHandleDragging = true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                    isHandleDragging = false
                }
            }
            true
        }
    }

    /**
     * Only the field is stored if the dialog does not exist yet; a cancel calls the stored
     * listener and then dismissDialog.
     */
    fun setOnDialogDismissListener(dialogDismissListener: DialogInterface.OnDismissListener) {
        dialog?.setOnDismissListener(dialogDismissListener)
        dialog?.setOnCancelListener { dialog: DialogInterface? ->
            this.dialogDismissListener?.onDismiss(dialog)
            dismissDialog()
        }
        this.dialogDismissListener = dialogDismissListener
    }
}
