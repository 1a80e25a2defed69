// Stand-in for Matisse SelectionCreator: the picker options as the app sets them, ending in the system image picker started for a result. The system picker draws its own
// thumbnails and takes no photos, so the numbering, engine, thumbnail scale and capture options have no use.
package com.zhihu.matisse;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /** Picked items are numbered. */
    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /** Offer taking a photo. */
    public SelectionCreator capture(boolean capture) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    /** How many images may be picked. */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.mimeType;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= 33) {
            // the system photo picker holds the user to the limit
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES).setType("image/*");
            if (maxSelectable > 1) {
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX,
                        Math.min(maxSelectable, MediaStore.getPickImagesMaxLimit()));
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}
