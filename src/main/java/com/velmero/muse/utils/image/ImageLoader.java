/*
 * Wraps Glide behind a single shared instance for the app's image loading and saving. The load
 * presets fill an ImageOptions with placeholder, error image, scale and corner or circle settings.
 * They then pass it to applyUrl, applyResource, applyUri or applyWithListener, each of which picks
 * a lifecycle-bound RequestManager through getRequestManager, builds one request and loads it into
 * the ImageView. The downloadBitmap variants deliver a plain Bitmap to a BitmapCallback. The save
 * methods fetch a bitmap and either write it to a file under the app's external directory or
 * insert it into the shared MediaStore, reporting through SaveCallback.
 */
package com.velmero.muse.utils.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.velmero.muse.R;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.StringUtils2;
import com.velmero.muse.utils.SystemUtils;
import com.velmero.muse.utils.ToastUtils2;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片加载工具类
 */
public class ImageLoader {

    /**
     * Created eagerly and holding no other state, so every caller of getInstance shares this one
     * object.
     */
    private static final ImageLoader instance = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Keeps the FIT_XY default from ImageOptions and uses the default image as both placeholder
     * and error fallback.
     */
    public void load(String src, ImageView view) {
        ImageOptions options = new ImageOptions();
        options.placeholderRes = R.mipmap.ic_default;
        options.errorRes = R.mipmap.ic_default;
        applyUrl(view.getContext(), src, view, options);
    }
    /**
     * Same options as load, but the listener learns whether the URL load succeeded or failed.
     */
    public void loadWithListener(String src, ImageView view, LoadListener loadListener) {
        ImageOptions options = new ImageOptions();
        options.placeholderRes = R.mipmap.ic_default;
        options.errorRes = R.mipmap.ic_default;
        applyWithListener(view.getContext(), src, view, options, loadListener);
    }



    public void loadCenterCrop(String src, ImageView view) {
        ImageOptions options = new ImageOptions();
        options.placeholderRes = R.mipmap.ic_default;
        options.errorRes = R.mipmap.ic_default;
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        applyUrl(view.getContext(), src, view, options);
    }

    /**
     * Unlike the other presets, this leaves placeholderRes and errorRes at their default of 0.
     */
    public void loadResource(@DrawableRes Integer resource, ImageView view) {
        ImageOptions options = new ImageOptions();
        applyResource(view.getContext(), resource, view, options);
    }

    public void loadResourceWithOptions(@DrawableRes Integer resource, ImageView view, ImageOptions options) {
        applyResource(view.getContext(), resource, view, options);
    }

    /**
     * The radius reaches applyResource, which rounds the corners after a CenterCrop.
     */
    public void loadResourceWithRadius(@DrawableRes Integer resource, int radius, ImageView view) {
        ImageOptions options = new ImageOptions();
        options.placeholderRes = R.mipmap.ic_default;
        options.errorRes = R.mipmap.ic_default;
        options.cornerRadius = radius;
        applyResource(view.getContext(), resource, view, options);
    }

    public void loadWithPlaceholder(String src, ImageView view, int placeholder) {
        ImageOptions options = new ImageOptions();
        options.placeholderRes = placeholder;
        options.errorRes = placeholder;
        applyUrl(view.getContext(), src, view, options);
    }

    /**
     * Appends a fixed-size resize instruction as a query parameter, joining with & when the URL
     * already has a query. Example: a.jpg with width 100 and height 50 gives
     * a.jpg?x-oss-process=image/resize,m_fixed,h_50,w_100, while a.jpg?v=2 gets &x-oss-process=...
     * appended. Null returns null and other input is not validated.
     */
    public String buildResizedUrl(String src, int width, int height) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(src);
        if (src.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("x-oss-process=image/resize,m_fixed,h_").append(height).append(",w_").append(width);
        return sb.toString();
    }

    /**
     * Uses a fixed radius of 6 for the rounded-corner transform.
     */
    public void loadRounded(String src, ImageView view) {
        ImageOptions options = new ImageOptions();
        options.placeholderRes = R.mipmap.ic_default;
        options.errorRes = R.mipmap.ic_default;
        options.cornerRadius = 6;
        applyUrl(view.getContext(), src, view, options);
    }

    /**
     * A null or empty src shows the default avatar with the same radius through
     * loadResourceWithRadius instead of a URL load.
     */
    public void loadAvatar(int radius, String src, ImageView view) {
        ImageOptions options = new ImageOptions();
        options.placeholderRes = R.mipmap.ic_default;
        options.errorRes = R.mipmap.ic_default;
        options.cornerRadius = radius;
        if (TextUtils.isEmpty(src)) {
            loadResourceWithRadius(R.mipmap.ic_default_avatar, radius, view);
        } else {
            applyUrl(view.getContext(), src, view, options);
        }
    }

    /**
     * Uri loads go through applyUri, which attaches no placeholder thumbnail, so only errorRes
     * from these options takes effect besides the radius.
     */
    public void loadUri(Uri uri, ImageView view) {
        ImageOptions options = new ImageOptions();
        options.placeholderRes = R.mipmap.ic_default;
        options.errorRes = R.mipmap.ic_default;
        options.cornerRadius = 6;
        applyUri(view.getContext(), uri, view, options);
    }

    public void loadUriWithRadius(int radius, Uri uri, ImageView view) {
        ImageOptions options = new ImageOptions();
        options.placeholderRes = R.mipmap.ic_default;
        options.errorRes = R.mipmap.ic_default;
        options.cornerRadius = radius;
        applyUri(view.getContext(), uri, view, options);
    }

    public void loadRoundedWithPlaceholder(String src, ImageView view, int placeholder) {
        ImageOptions options = new ImageOptions();
        options.placeholderRes = placeholder;
        options.errorRes = placeholder;
        options.cornerRadius = 6;
        applyUrl(view.getContext(), src, view, options);
    }

    /**
     * Uses the circular default image for placeholder and error; a null or empty src loads the
     * default avatar resource with circle crop instead of handing an empty URL to applyUrl.
     */
    public void loadCircle(String src, ImageView view) {
        ImageOptions options = new ImageOptions();
        options.placeholderRes = R.mipmap.ic_default_circle;
        options.errorRes = R.mipmap.ic_default_circle;
        options.circleCrop = true;
        if (TextUtils.isEmpty(src)) {
            applyResource(view.getContext(), R.mipmap.ic_default_avatar, view, options);
        } else {
            applyUrl(view.getContext(), src, view, options);
        }
    }

    public void loadCircleWithPlaceholder(String src, ImageView view, int placeholder) {
        ImageOptions options = new ImageOptions();
        options.placeholderRes = placeholder;
        options.errorRes = placeholder;
        options.circleCrop = true;
        applyUrl(view.getContext(), src, view, options);
    }

    /**
     * Fetches src as a Bitmap without an ImageView. Nothing happens, and the callback is never
     * called, when context or src is null or when SystemUtils reports the activity as destroyed.
     * Glide calls onLoadStarted and then onResourceReady or onLoadFailed, and these map to
     * onStart, onBitmapReady and onFailed; a null callback is accepted.
     */
    public void downloadBitmap(Context context, String src, BitmapCallback callback) {
        if (context == null || src == null) {
            return;
        }
        if (SystemUtils.isActivityDestroyed(context)) {
            return;
        }
        Glide.with(context).asBitmap().load(src).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                setBitmap(resource, transition);
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                if (callback != null) {
                    callback.onStart();
                }
            }

            private void setBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onBitmapReady(bitmap);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFailed(errorDrawable);
                }
            }

            // Nothing needs releasing because this target keeps no reference to the bitmap.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * 与 downloadBitmap 相同，但不做 isActivityDestroyed 检查
     */
    public void downloadBitmapWithoutNetworkCheck(Context context, String src, BitmapCallback callback) {
        if (context == null || src == null) {
            return;
        }
        Glide.with(context).asBitmap().load(src).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                setBitmap(resource, transition);
            }

            private void setBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onBitmapReady(bitmap);
                }
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFailed(errorDrawable);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }




    /**
     * Differs from applyUrl only by attaching a RequestListener that reports to loadListener. Both
     * listener methods return false, so Glide still handles the result itself and sets the image
     * or error drawable on the view.
     */
    public void applyWithListener(Object context, String url, ImageView targetImageView, final ImageOptions options, final LoadListener loadListener) {
        // Invalid input returns silently, and loadListener is then never called.
        if (context == null || StringUtils2.isEmpty(url) || targetImageView == null || options == null) {
            return;
        }
        // activity正在结束时不加载图片
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        RequestManager requestManager = getRequestManager(context);
        RequestBuilder<Drawable> load;

        // CENTER_CROP adds centerCrop to the main request; the placeholder thumbnail is
        // center-cropped in either branch.
        if (options.scaleType == ImageView.ScaleType.CENTER_CROP) {
            // The placeholder resource is loaded as a thumbnail request, so it shows until the
            // full image arrives, and errorRes is shown if the main load fails.
            load = requestManager.load(url).thumbnail(requestManager.load(options.placeholderRes).centerCrop()).error(options.errorRes).centerCrop();
            // 使用RequestListener的方式来判断
            load = load.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (loadListener!=null){
                        loadListener.onFailed();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (loadListener!=null){
                        loadListener.onSucceeded();
                    }
                    return false;
                }
            });
        } else {
            load = requestManager.load(url).thumbnail(requestManager.load(options.placeholderRes).centerCrop()).error(options.errorRes);
            // 使用RequestListener的方式来判断
            load = load.addListener(new RequestListener<Drawable>() {
                                 @Override
                                 public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                     if (loadListener!=null){
                                         loadListener.onFailed();
                                     }
                                     return false;
                                 }

                                 @Override
                                 public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                     if (loadListener!=null){
                                         loadListener.onSucceeded();
                                     }
                                     return false;
                                 }
                             });
        }

        // 判断圆角
        if (options.cornerRadius > 0) {
            // Rounded corners are cut after a CenterCrop, so the image first fills the view's
            // bounds; the margin is 0 and cornerType defaults to ALL.
            load.transform(new CenterCrop(), new RoundedCornersTransformation(options.cornerRadius, 0, options.cornerType));
        }

        // 判断圆
        if (options.circleCrop) {
            load.transform(new CircleCrop());
        }



        // into starts the request and binds it to the view, replacing any earlier Glide request on
        // that view.
        load.into(targetImageView);
    }






    /**
     * Shared builder for URL presets: it ignores null or empty input and finishing activities,
     * then builds the same request as applyWithListener but with no listener.
     */
    public void applyUrl(Object context, String url, ImageView targetImageView, final ImageOptions options) {
        if (context == null || StringUtils2.isEmpty(url) || targetImageView == null || options == null) {
            return;
        }
        // activity正在结束时不加载图片
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        RequestManager requestManager = getRequestManager(context);
        RequestBuilder<Drawable> load;

        if (options.scaleType == ImageView.ScaleType.CENTER_CROP) {
            load = requestManager.load(url).thumbnail(requestManager.load(options.placeholderRes).centerCrop()).error(options.errorRes).centerCrop();
        } else {
            load = requestManager.load(url).thumbnail(requestManager.load(options.placeholderRes).centerCrop()).error(options.errorRes);
        }

        // 判断圆角
        if (options.cornerRadius > 0) {
            load.transform(new CenterCrop(), new RoundedCornersTransformation(options.cornerRadius, 0, options.cornerType));
        }

        // 判断圆
        if (options.circleCrop) {
            load.transform(new CircleCrop());
        }

        load.into(targetImageView);
    }

    /**
     * Same flow as applyUrl for a drawable resource id; resource is not checked for null and is
     * passed to Glide as given.
     */
    public void applyResource(Object context, @DrawableRes Integer resource, ImageView targetImageView, final ImageOptions options) {
        if (context == null || targetImageView == null || options == null) {
            return;
        }
        // activity正在结束时不加载图片
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        RequestManager requestManager = getRequestManager(context);
        RequestBuilder<Drawable> load;

        if (options.scaleType == ImageView.ScaleType.CENTER_CROP) {
            load = requestManager.load(resource).thumbnail(requestManager.load(options.placeholderRes).centerCrop()).error(options.errorRes).centerCrop();
        } else {
            load = requestManager.load(resource).thumbnail(requestManager.load(options.placeholderRes).centerCrop()).error(options.errorRes);
        }

        // 判断圆角
        if (options.cornerRadius > 0) {
            load.transform(new CenterCrop(), new RoundedCornersTransformation(options.cornerRadius, 0, options.cornerType));
        }

        // 判断圆
        if (options.circleCrop) {
            load.transform(new CircleCrop());
        }

        load.into(targetImageView);
    }

    /**
     * Unlike the URL and resource builders, no placeholder thumbnail is attached, so the view has
     * no placeholder while the Uri loads.
     */
    public void applyUri(Object context, Uri uri, ImageView targetImageView, ImageOptions options) {
        if (context == null || targetImageView == null || options == null) {
            return;
        }
        // activity正在结束时不加载图片
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        RequestManager requestManager = getRequestManager(context);
        RequestBuilder<Drawable> load;
        if (options.scaleType == ImageView.ScaleType.CENTER_CROP) {
            load = requestManager.load(uri).error(options.errorRes).centerCrop();
        } else {
            load = requestManager.load(uri).error(options.errorRes);
        }

        // 判断圆角
        if (options.cornerRadius > 0) {
            load.transform(new CenterCrop(), new RoundedCornersTransformation(options.cornerRadius, 0, options.cornerType));
        }

        // 判断圆
        if (options.circleCrop) {
            load.transform(new CircleCrop());
        }

        load.into(targetImageView);
    }




    /**
     * 根据不同要求的context，获得不同context的RequestManager
     */
    public RequestManager getRequestManager(Object context) {
        RequestManager requestManager;
        // The checks run in this order, so an object matching several types takes the first
        // matching branch; anything else, including null, ends in the RuntimeException below.
        if (context instanceof Activity) {
            requestManager = Glide.with((Activity) context);
        } else if (context instanceof Fragment) {
            requestManager = Glide.with((Fragment) context);
        } else if (context instanceof android.app.Fragment) {
            requestManager = Glide.with((android.app.Fragment) context);
        } else if (context instanceof FragmentActivity) {
            requestManager = Glide.with((FragmentActivity) context);
        } else if (context instanceof Context) {
            requestManager = Glide.with((Context) context);
        } else {
            throw new RuntimeException("context must be Activity|Fragment|FragmentActivity|Context");
        }
        return requestManager;
    }





    /**
     * Pauses only a running manager, so repeated calls have no extra effect.
     */
    public void pauseLoading(Object context) {
        // IllegalArgumentException, which Glide.with raises for a destroyed Activity, is swallowed
        // so that pausing during teardown does nothing; the RuntimeException from
        // getRequestManager still propagates.
        try {
            RequestManager requestManager = getRequestManager(context);
            if (requestManager != null && !requestManager.isPaused()) {
                requestManager.pauseRequests();
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Resumes only a paused manager; the catch has the same role as in pauseLoading.
     */
    public void resumeLoading(Object context) {
        try {
            RequestManager requestManager = getRequestManager(context);
            if (requestManager != null && requestManager.isPaused()) {
                requestManager.resumeRequests();
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Reports the outcome of saveToExternalDir and saveToMediaStore; both accept a null callback.
     */
    public interface SaveCallback {
        void onSaved();

        void onSaveFailed();
    }

    /**
     * Saves to the external directory with no callback, so the result is not reported.
     */
    public void saveImage(Context context, String url) {
        saveToExternalDir(context, url, null);
    }


    /**
     * Without an external muse dir, this shows a toast and returns without calling the callback.
     * An empty url also returns silently. onSaveFailed fires when Glide cannot load the
     * bitmap or when writing the file fails.
     */
    public void saveToExternalDir(Context context, String url, SaveCallback callback) {

        // Resolved here only for the early exit; setBitmap resolves it again when it builds the
        // target directory.
        String baseFile = FileUtils2.getExternalMuseDir(context);

        if (baseFile == null) {
            ToastUtils2.showSuccess(context, "找不到外部存储设备，保存失败");
            return;
        }

        if (ObjectUtils.isNotEmpty(url)) {
            // Glide calls this target on the main thread, so the file write and MediaStore insert
            // below run there too.
            Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (callback!=null){
                        callback.onSaveFailed();
                    }
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    setBitmap(resource, transition);
                }


                private void setBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // mkdir creates only this one savePhoto level under the muse directory.
                    File dir = new File(FileUtils2.getExternalMuseDir(context), "savePhoto");
                    if (!dir.exists()) {
                        dir.mkdir();
                    }


                    // The current time in milliseconds becomes the file name, with a .jpg
                    // extension that matches the JPEG format used below.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File imageFile = new File(dir, fileName);

                    // The final false leaves the bitmap unrecycled; a false return reports
                    // onSaveFailed and stops before any media scan.
                    if (!ImageUtils.save(bitmap, imageFile, Bitmap.CompressFormat.JPEG, false)) {
                        if (callback != null) {
                            callback.onSaveFailed();
                        }
                        return;
                    }

                    Uri uri = Uri.fromFile(imageFile);
                    // The scan broadcast asks the media scanner to index the new file so that
                    // gallery apps can list it.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    try {
                        // insertImage also copies the image into MediaStore; an exception from it
                        // or from the second broadcast is only logged, and onSaved is still
                        // called.
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), null);
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile.getAbsolutePath())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 保存完毕
                    if (callback != null) {
                        callback.onSaved();
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
    }



    /**
     * 储存到相册
     */
    public void saveToMediaStore(Context context, String url, SaveCallback callback) {

        // Unlike saveToExternalDir there is no external directory check; an empty url does nothing
        // and calls no callback.
        if (ObjectUtils.isNotEmpty(url)) {
            Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (callback!=null){
                        callback.onSaveFailed();
                    }
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    setBitmap(resource, transition);
                }


                private void setBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {

                    File dir = new File(FileUtils2.getExternalMuseDir(context), "savePhoto");
                    if (!dir.exists()) {
                        dir.mkdir();
                    }

                    // One timestamp feeds both the file name and the date columns; MediaStore
                    // stores dates in seconds, so now / 1000 turns 1,500,000 ms into 1500.
                    Long now = System.currentTimeMillis();
                    String fileName = now + ".png";

                    // content values
                    ContentValues values = new ContentValues();
                    // 设置文件的存储路径
                    values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "dh");
                    // Together with the relative path above, the entry is placed in Pictures/dh
                    // under this PNG name.
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                    // 秒
                    values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
                    values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
                    // 保存一天后失效
                    values.put(MediaStore.MediaColumns.DATE_EXPIRES, (now + DateUtils.DAY_IN_MILLIS) / 1000);
                    // 设置文件处于pending状态
                    values.put(MediaStore.Images.Media.IS_PENDING, 1);
                    // The row is inserted pending, which hides it from other apps while the bytes
                    // are written, and with an expiry of (now + 86,400,000 ms) / 1000, one day
                    // ahead, so an entry whose write never completes can be discarded by the
                    // system.
                    ContentResolver resolver = context.getContentResolver();
                    Uri insert = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    try {
                        // try-with-resources closes the stream before IS_PENDING is cleared below,
                        // so the published image is complete.
                        try (OutputStream fos = resolver.openOutputStream(insert)) {
                            // PNG is lossless, so the quality value 100 is ignored; a false return
                            // is turned into an IOException so that it reaches the cleanup path.
                            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {                   // save PNG.
                                throw new IOException("Failed to compress");
                            }
                        }

                        // 取消pending状态并清除失效时间
                        values.clear();
                        values.put(MediaStore.Images.Media.IS_PENDING, 0);
                        values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                        // Clearing IS_PENDING publishes the image, and removing DATE_EXPIRES keeps
                        // it from being discarded later.
                        resolver.update(insert, values, null, null);

                        if (callback != null) {
                            callback.onSaved();
                        }
                    } catch (IOException e) {
                        // On a write failure the pending row is removed. The callback then gets
                        // onSaveFailed.
                        resolver.delete(insert, null);
                        if (callback != null) {
                            callback.onSaveFailed();
                        }
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }

    }
}
