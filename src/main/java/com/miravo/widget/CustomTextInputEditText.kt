/*
 * A compound input field: a LinearLayout that inflates a Material TextInputLayout with its edit
 * text, an error line, a character counter and a border container, then sets them up from the cti_
 * styleable attributes. updateBorderColor picks the border background from three things: the error
 * text, focus, and whether the trimmed text is blank. It runs on focus changes and in setError.
 * The end icon depends on two stored values, mEndDrawable and mEndTintColor, which
 * setEndDrawableVisibility applies to the layout. Callers reach the inner views through the
 * getters, or use the wrapper methods for text, focus and editor-action callbacks.
 */
package com.miravo.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.miravo.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class CustomTextInputEditText : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // inflate attaches the layout to this view and returns this view, so root is the
        // LinearLayout itself; every findViewById below depends on this inflation running first.
        val root = inflate(context, R.layout.view_custom_edittext, this)

        mRootContainer = root
        mTextInputLayout = root.findViewById(R.id.textLayout)
        mTextInputEditText = root.findViewById(R.id.editText)
        // Copies this view's id, already set by the superclass constructor, onto the inner edit
        // text.
        mTextInputEditText.id = id
        mErrorTextView = root.findViewById(R.id.errorTextView)
        mCharLimitTextView = root.findViewById(R.id.txtCharLimit)
        mBorderView = root.findViewById(R.id.borderView)

        // Start-icon tints that the focus listener below swaps between: the first while the edit
        // text has focus, the second otherwise.
        mColorEditTextIconFocused = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_black))
        mColorEditTextIconDefault = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent_darker_grey))

        // Attribute indices of R.styleable.CustomTextInputEditText
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomTextInputEditText, 0, 0)
        try {
            // hint
            if (ta.hasValue(R.styleable.CustomTextInputEditText_cti_f_hint)) {
                hintText = ta.getString(R.styleable.CustomTextInputEditText_cti_f_hint)
                // The hint and its text appearance are applied in a posted runnable, after the
                // constructor returns; setHintStyle also waits for a layout pass if the
                // TextInputLayout has not been laid out yet.
                post {
                    mTextInputLayout.hint = hintText
                    mTextInputLayout.setHintStyle(R.style.InputFieldHint)
                }
            }
            // initial text
            if (ta.hasValue(R.styleable.CustomTextInputEditText_cti_k_text)) {
                mTextInputEditText.setText(ta.getString(R.styleable.CustomTextInputEditText_cti_k_text))
            }

            // Must be read before updateBorderColor runs at the end of this block, because it
            // selects the no-left-radius drawable variants.
            isLeftRadius = ta.getBoolean(R.styleable.CustomTextInputEditText_cti_h_leftRadius, false)

            setPasswordVisibilityToggleEnabled(ta.getBoolean(R.styleable.CustomTextInputEditText_cti_i_passwordToggle, false))
            // start icon
            if (ta.hasValue(R.styleable.CustomTextInputEditText_cti_j_startIcon)) {
                mTextInputLayout.startIconDrawable = ta.getDrawable(R.styleable.CustomTextInputEditText_cti_j_startIcon)
            }

            // end icon tint and end icon with its visibility
            if (ta.hasValue(R.styleable.CustomTextInputEditText_cti_d_endIconTint)) {
                // The tint is read before the end icon so that setEndDrawableVisibility below can
                // apply both in one call.
                mEndTintColor = ta.getColorStateList(R.styleable.CustomTextInputEditText_cti_d_endIconTint)
            }
            if (ta.hasValue(R.styleable.CustomTextInputEditText_cti_c_endIcon)) {
                mEndDrawable = ta.getDrawable(R.styleable.CustomTextInputEditText_cti_c_endIcon)
                // The icon shows only when endIconVisible is true; otherwise the drawable stays in
                // mEndDrawable for a later setEndIconDrawable or setEndDrawableVisibility(true).
                setEndDrawableVisibility(ta.getBoolean(R.styleable.CustomTextInputEditText_cti_e_endIconVisible, false))
            }
            // ime options and input type
            if (ta.hasValue(R.styleable.CustomTextInputEditText_cti_b_imeOptions)) {
                mTextInputEditText.imeOptions = ta.getInt(R.styleable.CustomTextInputEditText_cti_b_imeOptions, 0)
            }
            if (ta.hasValue(R.styleable.CustomTextInputEditText_cti_a_inputType)) {
                mTextInputEditText.inputType = ta.getInt(R.styleable.CustomTextInputEditText_cti_a_inputType, 0)
            }
            // character limit counter
            if (ta.hasValue(R.styleable.CustomTextInputEditText_cti_g_charLimit)) {
                // The counter text is written only by the watcher below, as length over limit:
                // with limit 35 and text "hello" it reads 5/35. It is first filled on the first
                // text change.
                mCharLimit = ta.getInt(R.styleable.CustomTextInputEditText_cti_g_charLimit, mCharLimit)

                mCharLimitTextView.visibility = View.VISIBLE
                mTextInputEditText.afterTextChanged { mCharLimitTextView.text = "${mTextInputEditText.text?.length}/${mCharLimit}" }
            }

            updateBorderColor()
            // This becomes the edit text's focus listener. It forwards to the listener stored by
            // setOnFocusChangeListener, then swaps the start icon tint and recomputes the border;
            // afterFocusChanged later overwrites it.
            mTextInputEditText.onFocusChangeListener =
                OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                    mOnFocusChangeListener?.onFocusChange(view, hasFocus)

                    mTextInputLayout.setStartIconTintList(if (hasFocus) mColorEditTextIconFocused else mColorEditTextIconDefault)
                    updateBorderColor()
                }
        } finally {
            // Returns the TypedArray to the pool, and runs even if an attribute read throws.
            ta.recycle()
        }
    }

    /**
     * Reads through to the edit text's Editable; the setter fires every registered text watcher,
     * including the counter.
     */
    var text: String
        get() = mTextInputEditText.text.toString()
        set(value) { mTextInputEditText.setText(value) }

    /**
     * Appends a lowercase filter to the existing filters; each call appends another copy.
     */
    fun setForceLowercase() {
        getEditText().filters = getEditText().filters.plus(InputFilterAllLowercase())
    }

    fun getEditText() = mTextInputEditText

    fun getTextInputLayout() = mTextInputLayout

    fun getErrorTextView() = mErrorTextView

    fun getCharLimitTextView() = mCharLimitTextView
    fun getCharLimit() = mCharLimit

    fun setError(value: String?) {
        // Animates the bounds of this view's children as the error line appears or disappears.
        TransitionManager.beginDelayedTransition(mRootContainer as ViewGroup, ChangeBounds())

        // A null value restores the fallback visibility from setErrorViewInvisible, GONE by
        // default. Any non-null value, even "", shows the line, but the border turns to the error
        // style only for non-empty text, because updateBorderColor checks getError().
        mErrorTextView.visibility = if (value != null) View.VISIBLE else errorViewVisibility
        mErrorTextView.text = value
        updateBorderColor()
    }

    /**
     * Returns an empty string after setError(null), since TextView stores null text as empty.
     */
    fun getError() = mErrorTextView.text.toString()

    /**
     * Sets the visibility used whenever the error is cleared, and applies it now.
     */
    fun setErrorViewInvisible(visibility: Int) {
        errorViewVisibility = visibility
        mErrorTextView.visibility = visibility
    }

    private var hintText: String? = ""

    private var errorViewVisibility = View.GONE


    private lateinit var mRootContainer: View

    private lateinit var mTextInputLayout: TextInputLayout

    private lateinit var mTextInputEditText: TextInputEditText

    private lateinit var mErrorTextView: TextView

    private lateinit var mCharLimitTextView: TextView

    /**
     * Default limit, replaced only when cti_g_charLimit is present.
     */
    private var mCharLimit = 35

    /**
     * Holds the listener passed to setOnFocusChangeListener. The edit text's focus listener calls
     * it; focus changes of this container do not.
     */
    private var mOnFocusChangeListener: OnFocusChangeListener? = null

    private lateinit var mBorderView: LinearLayout

    /**
     * Picks the border drawable in priority order: error, then focus, then filled versus empty.
     * For example, unfocused text of only spaces trims to empty and gets the standard border. Each
     * branch has a no-left-radius variant chosen by isLeftRadius. Text edits alone do not call
     * this, so the filled-or-standard choice is refreshed only on focus change or setError.
     */
    private fun updateBorderColor() {
        if (getError().isEmpty()) {
            mBorderView.background = ContextCompat.getDrawable(
                context,
                if (mTextInputEditText.isFocused) {
                    if (isLeftRadius) R.drawable.etx_border_no_left_radius_focused else R.drawable.etx_border_focused
                } else {
                    if (mTextInputEditText.text?.trim().isNullOrEmpty()) {
                        if (isLeftRadius) R.drawable.etx_standard_border_no_left_radius else R.drawable.etx_standard_border
                    } else {
                        if (isLeftRadius) R.drawable.etx_border_no_left_radius_filled else R.drawable.etx_border_filled
                    }
                }
            )
        } else {
            mBorderView.background = if (isLeftRadius) ContextCompat.getDrawable(context, R.drawable.etx_border_no_left_radius_error) else ContextCompat.getDrawable(context, R.drawable.etx_border_error)
        }
    }

    private lateinit var mColorEditTextIconFocused: ColorStateList

    private lateinit var mColorEditTextIconDefault: ColorStateList

    private var isLeftRadius = false

    /**
     * Passing false sets the end icon mode to none, which removes any end icon shown, custom ones
     * included.
     */
    fun setPasswordVisibilityToggleEnabled(enabled: Boolean) {
        if (enabled && mTextInputLayout.endIconMode != TextInputLayout.END_ICON_PASSWORD_TOGGLE) {
            // Nothing to do when enabling
        } else if (!enabled) {
            // If we've been asked to 'disable' the password toggling, we'll reset the end icon state
            // to none
            mTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE)
        }
    }

    /**
     * Overrides the View setter so the listener is kept for the inner edit text's focus events
     * instead of being attached to this container.
     */
    override fun setOnFocusChangeListener(l: OnFocusChangeListener) {
        mOnFocusChangeListener = l
    }

    /**
     * When asked to show the icon while the mode is not yet custom: with a drawable, the tint goes
     * on first with ADD blending, then the custom mode and the drawable are set; without a
     * drawable the mode falls back to none.
     */
    fun setEndDrawableVisibility(visible: Boolean) {
        if (visible && mTextInputLayout.endIconMode != TextInputLayout.END_ICON_CUSTOM) {
            if (mEndDrawable != null) {
                if (mEndTintColor != null) {
                    //  Set the icon tint as the first thing to save setup
                    mTextInputLayout.setEndIconTintList(mEndTintColor!!)
                    mTextInputLayout.setEndIconTintMode(PorterDuff.Mode.ADD)
                }

                mTextInputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
                mTextInputLayout.setEndIconDrawable(mEndDrawable)
            } else {
                //  Set to END_ICON_NONE because END_ICON_CUSTOM need to have an icon drawable
                mTextInputLayout.endIconMode = TextInputLayout.END_ICON_NONE
            }
        } else if (!visible) {
            mTextInputLayout.endIconMode = TextInputLayout.END_ICON_NONE
        }
        // Already showing a custom end icon and asked to show it: do nothing here
    }

    /**
     * Kept between calls so the icon can be hidden and shown again without the caller passing it
     * again.
     */
    private var mEndDrawable: Drawable? = null

    // endColorTint show when endDrawable assigned
    private var mEndTintColor: ColorStateList? = null

    /**
     * Stores the drawable and asks to show it; if a custom end icon is already set,
     * setEndDrawableVisibility leaves the displayed icon as it is.
     */
    fun setEndIconDrawable(drawable: Drawable?) {
        mEndDrawable = drawable
        setEndDrawableVisibility(true)
    }

    /**
     * Storing a tint also turns the end icon on, or sets the mode to none when no drawable has
     * been stored.
     */
    fun setEndIconTintList(color: ColorStateList) {
        mEndTintColor = color
        setEndDrawableVisibility(true)
    }

    fun requestInputFocus() {
        mTextInputEditText.requestFocus()
    }

    /**
     * Each call adds another watcher; earlier ones, including the counter watcher, keep firing.
     */
    fun afterTextChanged(afterTextChanged: (String) -> Unit) {
        mTextInputEditText.afterTextChanged {
            afterTextChanged(it)
        }
    }

    /**
     * Replaces the constructor's focus listener, so afterwards focus changes no longer update the
     * icon tint or the border, nor reach the listener from setOnFocusChangeListener.
     */
    fun afterFocusChanged(afterFocusChanged: (Boolean) -> Unit) {
        mTextInputEditText.setOnFocusChangeListener { _, hasFocus -> afterFocusChanged(hasFocus) }
    }

    /**
     * Adapts the lambda to TextView's listener and drops the view argument; the returned Boolean
     * tells the framework whether the action was consumed.
     */
    fun setOnEditorActionListener(l: (actionId: Int, event: KeyEvent?) -> Boolean) {
        mTextInputEditText.setOnEditorActionListener { _, actionId, event -> l(actionId, event) }
    }
}
