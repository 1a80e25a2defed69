package com.velmero.muse.view.widget.mycardview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's card, under its own name: AndroidX CardView with its XML attributes and setters.
 */
public class CardView extends androidx.cardview.widget.CardView {

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
