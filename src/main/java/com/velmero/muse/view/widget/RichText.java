package com.velmero.muse.view.widget;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velmero.muse.utils.HtmlImageGetter;

/**
 * A TextView that shows HTML, with its <img> images loaded into the text as they arrive and its
 * links open on a tap.
 */
public class RichText extends AppCompatTextView {

    private HtmlImageGetter imageGetter;

    public RichText(Context context) {
        super(context);
    }

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the text; images of the text shown before stop loading.
     */
    public void setRichText(String html) {
        releaseImages();
        imageGetter = new HtmlImageGetter(getContext(), this);
        setText(Html.fromHtml(html == null ? "" : html, imageGetter, null));
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseImages();
        super.onDetachedFromWindow();
    }

    private void releaseImages() {
        if (imageGetter != null) {
            imageGetter.releaseTargets();
            imageGetter = null;
        }
    }
}
