package com.velmero.muse.view.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.widget.TextViewCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VectorCompatTextViewTest {

    private final VectorCompatTextView view = new VectorCompatTextView(RuntimeEnvironment.getApplication());

    @Test
    public void drawableTintFollowsTheTextColor() {
        view.setTintDrawableInTextColor(true);
        view.setTextColor(Color.RED);
        assertEquals(Color.RED, TextViewCompat.getCompoundDrawableTintList(view).getDefaultColor());

        view.setTintDrawableInTextColor(false);
        assertNull(TextViewCompat.getCompoundDrawableTintList(view));
    }

    @Test
    public void newIconTakesThePlaceOfTheShownOne() {
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, new ColorDrawable(Color.BLUE), null);

        view.setDrawableRes(android.R.drawable.star_on);

        Drawable[] drawables = view.getCompoundDrawables();
        assertNull(drawables[0]);
        assertNotNull(drawables[2]);
        assertFalse(drawables[2] instanceof ColorDrawable);
    }
}
