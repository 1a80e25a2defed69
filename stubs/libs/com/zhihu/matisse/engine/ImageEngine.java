// Stand-in for Matisse ImageEngine, under the obfuscated names the app's GlideImageEngine implements:
// a/b(Context, int, Drawable, ImageView, Uri) load a (gif) thumbnail, a/b(Context, int, int, ImageView,
// Uri) a (gif) image.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    boolean supportAnimatedGif();
}
