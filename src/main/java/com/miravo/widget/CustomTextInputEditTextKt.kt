/*
 * Extension helpers for these widgets. One registers a text callback on any EditText; the other
 * applies a hint text appearance to a TextInputLayout, waiting until the layout has been laid out.
 */
package com.miravo.widget

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.annotation.StyleRes
import androidx.core.view.ViewCompat
import com.google.android.material.textfield.TextInputLayout

/**
 * Each call adds a new TextWatcher that is never removed; only the after-change hook forwards the
 * full text as a String.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(
        object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                afterTextChanged.invoke(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        },
    )
}

fun TextInputLayout.setHintStyle(@StyleRes id: Int) {
    when {
        // The style is applied at once only when the view is laid out with no layout pending.
        // Otherwise a one-shot listener removes itself on the next layout change and applies the
        // style then.
        ViewCompat.isLaidOut(this) && !isLayoutRequested -> setHintTextAppearance(id)
        else ->
            addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        setHintTextAppearance(id)
                    }
                },
            )
    }
}
