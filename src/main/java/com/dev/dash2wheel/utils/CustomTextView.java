/*
 * A text view that, outside the layout editor, swaps in the Roboto Regular font from the app's
 * assets, whichever of the three standard view constructors creates it.
 */
package com.dev.dash2wheel.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            setFont();
        }
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setFont();
        }
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setFont();
        }

    }

    /**
     * Runs once per instance, so each view loads its own Typeface; a missing asset makes
     * createFromAsset throw during inflation.
     */
    private void setFont() {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        setTypeface(font, Typeface.NORMAL);
    }


}
