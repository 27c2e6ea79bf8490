/*
 * Gives a TextView a rounded background with a 6 dp corner radius. A plain colour set in the
 * layout is kept; any other background, or none, becomes green.
 */
package com.beldavo.gamebox.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView on a round-cornered background, in the layout's background colour (else green). */
public class RoundTextView extends TextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        // super() has already applied the layout's background attribute, so it can be read here
        // before it is replaced.
        bg.setColor(getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor() : 0xFF1FBE8C);
        bg.setCornerRadius(6 * getResources().getDisplayMetrics().density);
        setBackground(bg);
    }
}
