package com.zaltano.sliding;

import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;

import com.zaltano.R;

/**
 * Base of the screens with a parallax header.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The theme's actionBarSize in pixels.
     */
    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, a reference is followed to the dimension itself. Its data is a
        // complex unit value, converted to whole pixels for this display.
        getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
        return TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
    }
}
