/*
 * Supplies images for HTML text shown in a TextView. getDrawable returns an empty placeholder
 * holder at once and starts a Glide load, choosing a GIF or bitmap request by the URL's extension.
 * When a load finishes, the matching inner target scales the image to nearly the screen width,
 * places it in the holder and re-sets the TextView's text so the new bounds are laid out. Started
 * targets and running GIFs are kept in two sets, which releaseTargets cancels and empties.
 */
package com.velmero.muse.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Html;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.velmero.muse.view.widget.ImageDrawableHolder;

import java.util.HashSet;

public class HtmlImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;
    /**
     * Holds every target started by getDrawable; entries stay until releaseTargets runs, even
     * after their loads finish.
     */
    private HashSet<Target> pendingTargets;
    private HashSet<GifDrawable> gifDrawables;
    /**
     * Routes a GIF's frame callbacks to the TextView: each new frame invalidates the view, and
     * frame steps run on the view's handler.
     */
    private final Drawable.Callback gifCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            textView.invalidate();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // The drawable passes an absolute uptime, so it is converted to a delay relative to
            // now for postDelayed.
            textView.postDelayed(what, when - SystemClock.uptimeMillis());
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            textView.removeCallbacks(what);
        }
    };

    /**
     * 释放资源
     */
    public void releaseTargets() {
        // Call when the text is no longer shown. It cancels and clears the targets and detaches every
        // GIF from the TextView so none keeps invalidating it.
        for (Target target : pendingTargets) {
            Glide.with(context.getApplicationContext()).clear(target);
        }
        pendingTargets.clear();
        for (GifDrawable drawable : gifDrawables) {
            drawable.setCallback(null);
            drawable.recycle();
        }
        gifDrawables.clear();
    }


    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        this.pendingTargets = new HashSet<>();
        this.gifDrawables = new HashSet<>();
    }

    @Override
    public Drawable getDrawable(String source) {
        SimpleTarget target;

        // The holder is returned before anything has loaded; the target fills it in later on the
        // main thread.
        ImageDrawableHolder drawableHolder = new ImageDrawableHolder();
        RequestBuilder glideBuilder;
        if (isGifUrl(source)) {
            glideBuilder = Glide.with(context)
                    .asGif()
                    .load(source);

            target = new GifImageTarget(drawableHolder);
        } else {
            glideBuilder = Glide.with(context)
                    .asBitmap()
                    .load(source);

            target = new BitmapImageTarget(drawableHolder);
        }

        // Recorded so that releaseTargets can cancel this request later.
        pendingTargets.add(target);
        glideBuilder.into(target);
        return drawableHolder;
    }


    /**
     * Compares the text after the last dot to "gif" without regard to case, so "a.GIF" matches but
     * "a.gif?x=1" does not. A URL with no dot, or whose only dot is at index 0, returns false.
     */
    private static boolean isGifUrl(String url) {
        int pos = url.lastIndexOf('.');
        if (pos > 0) {
            String ext = url.substring(pos + 1);
            String gif = "gif".toUpperCase();
            return gif.equals(ext.toUpperCase());
        }

        return false;
    }

    /**
     * Returns the default display's size in pixels; its width is the reference for scaling both
     * image types.
     */
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);

        return size;
    }


    private class BitmapImageTarget extends SimpleTarget {
        private final ImageDrawableHolder drawableHolder;


        public BitmapImageTarget(ImageDrawableHolder drawableHolder) {
            this.drawableHolder = drawableHolder;
        }


        public void showBitmap(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {

            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);

            int screenWidth = getScreenSize(context).x;
            // Scales to screen width minus 40, keeping the aspect ratio. On a 1080-px screen a
            // 500x250 image gives 250*1040/500 = 520, so the bounds are (20,20)-(1060,540).
            int newHeight = drawable.getIntrinsicHeight() * (screenWidth - 40) / drawable.getIntrinsicWidth();

            Rect rect = new Rect(20, 20, screenWidth - 20, 20 + newHeight);

            drawable.setBounds(rect);
            drawableHolder.setBounds(rect);
            drawableHolder.setDrawable(drawable);

            // Setting the same text again makes the TextView lay out once more with the holder's
            // new bounds; invalidate alone would only redraw.
            textView.setText(textView.getText());
            textView.invalidate();
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            // The request was built with asBitmap, so the resource is a Bitmap.
            showBitmap((Bitmap) resource, transition);
        }
    }


    private class GifImageTarget extends SimpleTarget {
        private final ImageDrawableHolder drawableHolder;


        private GifImageTarget(ImageDrawableHolder drawableHolder) {
            this.drawableHolder = drawableHolder;
        }


        public void showGif(GifDrawable gifDrawable, Transition<? super GifDrawable> glideAnimation) {
            int screenWidth = getScreenSize(context).x;
            // Same scaling with a 50-px margin. A 400x200 GIF on a 1080-px screen gives
            // 200*1030/400 = 515, so the bounds are (20,20)-(1050,535).
            int newHeight = gifDrawable.getIntrinsicHeight() * (screenWidth - 50) / gifDrawable.getIntrinsicWidth();

            Rect rect = new Rect(20, 20, screenWidth - 30, 20 + newHeight);

            gifDrawable.setBounds(rect);
            drawableHolder.setBounds(rect);
            drawableHolder.setDrawable(gifDrawable);
            // Tracked so releaseTargets can detach it. The callback invalidates the TextView so
            // each frame redraws the text.
            gifDrawables.add(gifDrawable);
            gifDrawable.setCallback(gifCallback);
            gifDrawable.start();

            textView.setText(textView.getText());
            textView.invalidate();
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            // The request was built with asGif, so the resource is a GifDrawable.
            showGif((GifDrawable) resource, transition);
        }
    }
}
