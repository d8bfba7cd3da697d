package com.garbevia.cashless.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field used for money amounts in the app's layouts.
 */
public class CustomEditText extends AppCompatEditText {

    /**
     * The two-argument constructor is the one the layout inflater calls for an XML tag, so layouts
     * cannot create this field without it.
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
