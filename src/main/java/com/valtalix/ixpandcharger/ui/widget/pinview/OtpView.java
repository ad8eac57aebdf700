/*
 * Sets up a single-line numeric EditText whose length filter caps input at itemCount characters.
 * Its TextWatcher calls the completion listener each time the text reaches exactly that length.
 * The listener field is untyped, so any object can be set, but only an OnOtpCompletionListener is
 * ever called.
 */
package com.valtalix.ixpandcharger.ui.widget.pinview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Numeric code entry of a fixed number of digits. When the last digit is typed the completion
 * listener, if it is an OnOtpCompletionListener, gets the whole code.
 */
public class OtpView extends AppCompatEditText {

    public static final int DEFAULT_ITEM_COUNT = 4;

    /** Told the full code once all digits are typed. */
    public interface OnOtpCompletionListener {
        void onOtpCompleted(String otp);
    }

    /**
     * The length filter reads this once, at construction, but the watcher reads it on every
     * change. Changing it later moves the completion length but not the filter's cap.
     */
    public int itemCount = DEFAULT_ITEM_COUNT;
    public Object otpCompletionListener;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // With itemCount 4, pasting "123456" is cut to "1234" by the filter before the watcher
        // sees it.
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(itemCount)});
        setMaxLines(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on any change that leaves exactly itemCount characters. Deleting one digit
                // and typing it again reports the code a second time; shorter text never fires.
                if (s.length() == itemCount && otpCompletionListener instanceof OnOtpCompletionListener) {
                    ((OnOtpCompletionListener) otpCompletionListener).onOtpCompleted(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOtpCompletionListener(Object listener) {
        this.otpCompletionListener = listener;
    }
}
