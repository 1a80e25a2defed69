/*
 * Activity that crops a picture. It decodes the picture from the Uri in its launching Intent,
 * shows it in a ClipImageView framed at the aspect passed as an extra, and on confirm writes the
 * crop as a JPEG in the cache directory. The public starters go through open, which puts in the
 * Uri and the aspect; onCreate reads them back under the same key. A failed decode finishes the
 * activity at once, while a failed crop or save only shows a warning and leaves the screen open.
 */
package com.velmero.muse.view.widget.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.velmero.muse.R;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.view.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a picked picture. The caller gets request code 50 back with RESULT_OK and the cropped
 * picture's file Uri in getData(); start crops a page cover (16:9), startForResult an avatar
 * (square).
 */
public class ClipImageActivity extends BaseActivity {

    public static final int REQUEST_CODE_CLIP = 50;

    private static final String EXTRA_FRAME_ASPECT = "frame_aspect";
    /**
     * Handed to setFrameAspect as 9/16 = 0.5625; the avatar path passes 1.
     */
    private static final float COVER_ASPECT = 9f / 16f;
    /**
     * Longest side the picture is decoded at; larger pictures are sampled down.
     */
    private static final int MAX_SIDE = 2048;

    private ClipImageView clipImageView;

    public static void start(Activity activity, Uri uri) {
        open(activity, uri, COVER_ASPECT);
    }

    public static void startForResult(Activity activity, Uri uri) {
        open(activity, uri, 1f);
    }

    private static void open(Activity activity, Uri uri, float frameAspect) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.setData(uri);
        intent.putExtra(EXTRA_FRAME_ASPECT, frameAspect);
        activity.startActivityForResult(intent, REQUEST_CODE_CLIP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        clipImageView = findViewById(R.id.clip_image_view);
        // Without the extra, the frame falls back to 1.
        clipImageView.setFrameAspect(getIntent().getFloatExtra(EXTRA_FRAME_ASPECT, 1f));
        Bitmap bitmap = decode(getIntent().getData());
        if (bitmap == null) {
            ToastUtils2.showWarning(this, "选择图片文件出错");
            finish();
            // Returning here keeps the null bitmap from reaching setImageBitmap and stops the
            // buttons from being wired.
            return;
        }
        clipImageView.setImageBitmap(bitmap);
        findViewById(R.id.tv_clip_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_clip_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        Bitmap clipped = clipImageView.clip();
        // The name is fixed, so each confirmed crop overwrites the previous file.
        File file = new File(getCacheDir(), "clip_image.jpg");
        // When clip returns null, save is never called.
        if (clipped == null || !save(clipped, file)) {
            ToastUtils2.showWarning(this, "图片处理失败，请重新选择");
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }

    private static boolean save(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            // compress reports failure by returning false, which counts as a failed save just as
            // an IOException does. The JPEG quality is 90.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the size first, then decodes at the power-of-two sample that brings the longest side
     * to MAX_SIDE or below; null when the Uri can't be read.
     */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                // This pass fills only outWidth and outHeight, with no bitmap. The stream is
                // opened again below because this pass has used it up.
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // For 5000×3000 the sample goes 1 → 2 → 4 (5000 / 4 = 1250 ≤ 2048), so the decode is
            // about 1250×750. When the size could not be read, both values are -1 and the sample
            // stays 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                // Returns null when the data is not a decodable image; onCreate treats that as an
                // error.
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
