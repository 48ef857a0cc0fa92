/*
 * Wraps one numeric EditText, capped at six characters, and reports its text to an OTPListener. A
 * text watcher added in the constructor runs after every change, whether typed or set through
 * setOTP. It resets the error look, then tells the listener about the interaction and, once the
 * text is six characters long, hands over the code. showError only recolours the text, so the next
 * change undoes it.
 */
package com.miravo.widget.otpview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Entry for a one-time code of a fixed length (6 digits). The listener hears every change and the
 * completed code; showError marks the entry until it is edited.
 */
public class OtpTextView extends FrameLayout {
    private static final int LENGTH = 6;
    private final EditText input;
    private OTPListener otpListener;

    public OtpTextView(Context context) {
        this(context, null);
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter also cuts text passed to setOTP, so getOtp never returns more than
        // LENGTH characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setGravity(Gravity.CENTER);
        input.setLetterSpacing(0.5f);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                input.setError(null);
                input.setTextColor(Color.BLACK);
                // With no listener set, each change still resets the red colour but reaches no
                // one.
                if (otpListener == null) return;
                otpListener.onInteractionListener();
                // Fires on each change that leaves exactly six characters, so replacing one digit
                // of a full code fires it again with the new code.
                if (s.length() == LENGTH) otpListener.onOTPComplete(s.toString());
            }
        });
    }

    public void setOtpListener(OTPListener otpListener) {
        this.otpListener = otpListener;
    }

    public String getOtp() {
        return input.getText().toString();
    }

    public void setOTP(String otp) {
        input.setText(otp);
    }

    public void showError() {
        input.setTextColor(Color.RED);
    }
}
