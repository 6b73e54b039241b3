/*
 * An EditText that takes focus and a cursor without opening the on-screen keyboard. From API 21
 * every constructor turns off showing it on focus, and on older versions each touch is handled
 * normally and the keyboard is then hidden through Utils.hideSoftInput.
 */
package com.jallatra.viewouts;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatEditText;

import base.util.Utils;

public class CustomSoftInputEditText extends AppCompatEditText {
    public CustomSoftInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.editTextStyle);
        disableSoftInput();
    }

    public CustomSoftInputEditText(Context context) {
        super(context);
        disableSoftInput();
    }

    public CustomSoftInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableSoftInput();
    }

    public void disableSoftInput(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setShowSoftInputOnFocus(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is handled first so that focus and cursor placement happen before the keyboard
        // is hidden.
        final boolean handled = super.onTouchEvent(event);
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            Utils.hideSoftInput(getContext(),this);
        }
        return handled;
    }
}
