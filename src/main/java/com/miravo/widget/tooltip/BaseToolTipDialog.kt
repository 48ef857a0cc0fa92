/*
 * Shows tooltip content in a full-screen transparent dialog above an activity, either over a
 * translucent shade or with chosen activity views copied as bitmaps on top of that shade so they
 * seem to show through. Subclasses supply the root container, the content view and the activity's
 * root view. init() reads these, the parent's measured size and the top inset, so it must run
 * before show() and the builder methods. The builder methods return the dialog and change the
 * content's ConstraintLayout params, some of them after a posted layout pass.
 */
package com.miravo.widget.tooltip

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.drawToBitmap

import com.miravo.R
import com.miravo.ui.base.BaseActivity
import com.miravo.utils.setNavigationBarColorToDialog

abstract class BaseToolTipDialog(
    parentActivity: BaseActivity,
    themeStyleRes: Int = R.style.FullScreenDialogWithTransparentStatus
) : Dialog(parentActivity, themeStyleRes) {

    private var statusBarHeight: Int = 0
    private lateinit var rootContainerView: ConstraintLayout
    private lateinit var contentView: ViewGroup
    private var windowHeight: Int = 0
    private var windowWidth: Int = 0
    /**
     * Filled by addPeekThroughView and read by show() and refreshPeekingViews; a view added twice
     * is copied twice.
     */
    private val peekThroughViews: MutableList<View> = ArrayList()
    private var toolTipListener: ToolTipListener? = null

    init {
        // The window fills the screen and uses no system dim, so any darkening comes only from the
        // root container's background.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(0.0f)

        window?.attributes?.windowAnimations = R.style.ToolTipDialogAnimation
    }


    /**
     * If the parent root view has not been measured yet, windowWidth and windowHeight stay 0 and
     * the overflow checks below go wrong.
     */
    fun init() {
        rootContainerView = getDialogRootContainer() as ConstraintLayout
        contentView = getDialogContentView() as ViewGroup
        windowHeight = getParentRootView().measuredHeight
        windowWidth = getParentRootView().measuredWidth
        // When no insets are available, it falls back to 25dp in pixels, rounded; at density 2.0
        // that is (50 + 0.5).toInt() = 50.
        statusBarHeight = ViewCompat.getRootWindowInsets(getParentRootView())?.getInsets(WindowInsetsCompat.Type.systemBars())?.top ?: ((25 * context.resources.displayMetrics.density) + 0.5f).toInt()
        window?.let { it.setNavigationBarColorToDialog(rootContainerView, context.getColor(R.color.semi_light_gray)) }
    }

    override fun show() {
        if (peekThroughViews.isNotEmpty()) {
            drawPeekingViews()
        } else {
            drawShade()
        }
        super.show()
        rootContainerView.visibility = View.VISIBLE
    }

    private fun drawPeekingViews() {
        for (peekView in peekThroughViews) {
            // drawToBitmap throws if the view has not been laid out yet.
            val bitmap = peekView.drawToBitmap()
            val imageView = ImageView(context)
            setPeekViewProperties(imageView, peekView, bitmap)
            rootContainerView.addView(imageView)
        }
        rootContainerView.setBackgroundResource(R.color.black_25_transparent)
    }

    private fun setPeekViewProperties(imageView: ImageView?, peekView: View, bitmap: Bitmap) {
        imageView?.setImageBitmap(bitmap)
        // The copy is found again later by the original's id as a string; views without an id all
        // share the tag "-1".
        imageView?.tag = peekView.id.toString()
        val location = intArrayOf(0, 0)
        // Window coordinates become the top and start margins, so the copy sits where the original
        // appears.
        peekView.getLocationInWindow(location)
        imageView?.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topToTop = ConstraintSet.PARENT_ID
            startToStart = ConstraintSet.PARENT_ID
            topMargin = location[1]
            marginStart = location[0]
        }
    }

    /**
     * Re-snapshots each view after the delay and updates its existing copy; if no copy carries the
     * tag, the null-safe calls do nothing.
     */
    fun refreshPeekingViews(refreshDelay: Long = 200) {
        Handler(Looper.getMainLooper()).postDelayed({
            for (peekView in peekThroughViews) {
                val bitmap = peekView.drawToBitmap()
                val imageView = rootContainerView.findViewWithTag<ImageView>(peekView.id.toString())
                setPeekViewProperties(imageView, peekView, bitmap)
            }
        }, refreshDelay)
    }


    private fun drawShade() {
        rootContainerView.setBackgroundResource(R.color.black_25_transparent)
    }

    fun addPeekThroughView(view: View?) = apply {
        view?.let { peekThroughViews.add(it) }
    }

    /**
     * Assumes the content view sits directly in a ConstraintLayout; other layout params throw a
     * ClassCastException.
     */
    fun setYPosition(y: Int) = apply {
        (contentView.layoutParams as ConstraintLayout.LayoutParams).topMargin = y
    }

    fun setStickToBottomOfView(view: View?, topMargin: Int = 0) = apply {
        view?.let {
            val location = intArrayOf(0, 0)
            it.getLocationInWindow(location)
            // A view at y 300 with height 100 and margin 8 places the content's top at 408.
            setYPosition(location[1] + it.measuredHeight + topMargin)
        }
    }

    fun setStickToStartOrEndOfView(view: View?, startMargin: Int = 0, endMargin: Int = 0) = apply {
        view?.let {
            val location = intArrayOf(0, 0)
            it.getLocationInWindow(location)
            // Posted so that contentView.measuredWidth reflects a completed layout.
            contentView.post {
                // Align with the view's end when the content would overflow the window, otherwise with its start
                var startMarginValue: Int
                // Window 1080, content 400, view at x 800 with width 200, endMargin 16: 1216 >
                // 1080, so start = 800 + 200 - 16 - 400 = 584; a negative result falls back to
                // 1080 - 400 - 16 = 664.
                if (location[0] + contentView.measuredWidth + endMargin > windowWidth) {
                    startMarginValue = location[0] + it.measuredWidth - endMargin - contentView.measuredWidth
                    if (startMarginValue < 0) {
                        startMarginValue = windowWidth - contentView.measuredWidth - endMargin
                    }
                } else if (location[0] - startMargin >= 0) {
                    startMarginValue = location[0] + startMargin
                } else {
                    startMarginValue = startMargin
                }
                val layoutParams = contentView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.startToStart = ConstraintSet.PARENT_ID
                // Clearing the end constraint leaves the start margin as the only thing that sets
                // horizontal position.
                layoutParams.endToEnd = ConstraintSet.UNSET
                layoutParams.marginStart = startMarginValue
                contentView.layoutParams = layoutParams
            }
        }
    }

    fun setDialogCancellable() = apply {
        // A tap on the shade outside the content dismisses the dialog; dismiss() does not fire the
        // cancel listener, so onDialogCancelled runs once.
        rootContainerView.setOnClickListener {
            toolTipListener?.onDialogCancelled()
            dismiss()
        }
        // Covers back-press or other system cancels, which skip the click listener.
        setOnCancelListener {
            toolTipListener?.onDialogCancelled()
        }
    }

    fun setBottomRestrictedScreenSpace(restrictedBottomSpace: Int, onMaxHeightAdjusted: () -> Unit = {}) = apply {
        contentView.post {
            val location = intArrayOf(0, 0)
            contentView.getLocationInWindow(location)
            val contentMeasuredHeight = contentView.measuredHeight
            val windowBottomPoint = windowHeight - restrictedBottomSpace
            // Window 2000, restricted 200, content top 1000, height 900: 900 > 800, so the maximum
            // height becomes 800 and the callback runs.
            if (contentMeasuredHeight > windowBottomPoint - location[1]) {
                val layoutParams = contentView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.matchConstraintMaxHeight = windowBottomPoint - location[1]
                contentView.layoutParams = layoutParams
                onMaxHeightAdjusted()
            }
        }
    }

    fun setToolTipListener(listener: ToolTipListener) = apply {
        toolTipListener = listener
    }

    interface ToolTipListener {
        fun onDialogCancelled()
    }

    /**
     * init() casts this to ViewGroup.
     */
    abstract fun getDialogContentView(): View
    /**
     * init() casts this to ConstraintLayout; it hosts the shade and the peek copies.
     */
    abstract fun getDialogRootContainer(): View
    abstract fun getParentRootView(): View
}
