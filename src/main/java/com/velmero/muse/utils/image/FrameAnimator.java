/*
 * Plays a frame animation described by an XML resource on an ImageView, and decodes bitmaps only
 * one frame ahead to keep memory bounded. playFrames has the XML parsed on a background thread
 * into Frame records that hold raw image bytes and a duration. It then, on the main thread, runs
 * the start callback and shows frame 0. Each shown frame starts a delay timer and, on another
 * thread, decodes the next frame; the shared loaded flag lets whichever of the two finishes second
 * advance to that frame. The previous frame's bitmap is recycled as the next one is shown.
 */
package com.velmero.muse.utils.image;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.compress.utils.IOUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 将帧动画的效果封装在了FrameAnimator，FrameAnimator的实现采用了handler+Thread的方式
 */
public class FrameAnimator {


    /**
     * The start callback runs on the main thread just before the first frame appears. The end
     * callback runs only if the last frame is still the view's drawable when its duration elapses.
     */
    public static void playFrames(@RawRes int frameResource, ImageView targetImageView, Runnable startCallback, @Nullable Runnable endCallback) {
        loadFrames(frameResource, targetImageView.getContext(), new FrameListCallback() {
            @Override
            public void onFramesLoaded(List<Frame> frameList) {
                if (startCallback != null) {
                    startCallback.run();
                }
                showFrames(frameList, targetImageView, endCallback);
            }
        });
    }


    private static void loadFrames(@RawRes int frameResource, Context context, FrameListCallback callback) {
        parseFrames(frameResource, context, callback);
    }

    // 帧提取的主要方法
    private static void parseFrames(@RawRes int frameResource, Context context, FrameListCallback callback) {
        // 解析帧数据，完成后在主线程回调
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Frame> frameList = new ArrayList<>();


                // 将帧动画数据转为数据流
                XmlResourceParser xmlResourceParser = context.getResources().getXml(frameResource);
                try {
                    int eventType = xmlResourceParser.getEventType();
                    // 还未到文档结尾前循环
                    while (eventType != XmlResourceParser.END_DOCUMENT) {
                        if (eventType == XmlResourceParser.START_TAG) {
                            // Only item tags become frames; every attribute of the tag is scanned
                            // for drawable and duration.
                            if (xmlResourceParser.getName().equals("item")) {
                                byte[] bytes = null;
                                // A frame with no duration attribute lasts 1000 ms, and
                                // getAttributeIntValue also falls back to 1000 when the value is
                                // not an integer.
                                int duration = 1000;
                                for (int i = 0; i < xmlResourceParser.getAttributeCount(); i++) {
                                    if (xmlResourceParser.getAttributeName(i).equals("drawable")) {
                                        // 获得资源id
                                        String sourceValue = xmlResourceParser.getAttributeValue(i);
                                        // A resource reference in compiled XML reads as an at sign
                                        // followed by the decimal id, so the first character is
                                        // dropped before parsing.
                                        int rawResource = Integer.parseInt(sourceValue.substring(1));
                                        // 获得帧数据
                                        try (InputStream inputStream = context.getResources().openRawResource(rawResource)) {
                                            // Only the encoded bytes are kept here; decoding into
                                            // a bitmap waits until playback, so at most the
                                            // current and the next frame are decoded at once.
                                            bytes = IOUtils.toByteArray(inputStream);
                                        }
                                    } else if (xmlResourceParser.getAttributeName(i).equals("duration")) {
                                        duration = xmlResourceParser.getAttributeIntValue(i, 1000);
                                    }
                                }

                                // 放到list中
                                Frame frame = new Frame();
                                frame.data = bytes;
                                frame.duration = duration;
                                frameList.add(frame);
                            }
                        }
                        eventType = xmlResourceParser.next();
                    }
                } catch (IOException e) {
                    // Parse errors are only logged; the callback below still receives whatever
                    // frames were collected before the error.
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }

                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFramesLoaded(frameList);
                        }
                    }
                });
            }
        }).start();
    }

    // 按照帧集合和duration，延迟显示
    private static void showFrames(List<Frame> frameList, ImageView targetImageView, @Nullable Runnable endCallback) {
        showFrame(frameList, targetImageView, endCallback, 0);
    }

    private static void showFrame(List<Frame> frameList, ImageView imageView, Runnable endCallback, int index) {
        // Only frame 0 is decoded here, on the main thread; each later frame was decoded by the
        // background thread started while the frame before it was shown.
        Frame frame = frameList.get(index);
        if (index == 0) {
            frame.drawable = new BitmapDrawable(imageView.getContext().getResources(), BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length));
        } else {
            Frame last = frameList.get(index - 1);
            // 清理掉上一帧
            ((BitmapDrawable) last.drawable).getBitmap().recycle();
            // Dropping the drawable and resetting the flag returns that frame to its unloaded
            // state.
            last.drawable = null;
            last.loaded = false;
        }

        imageView.setImageDrawable(frame.drawable);
        // The no-argument Handler binds to the current thread's looper, which is the main one
        // because showFrame is only reached from main-thread posts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If anything else has replaced the view's drawable, the animation stops here: no
                // further frame is shown and the end callback is skipped.
                if (imageView.getDrawable() == frame.drawable) {
                    if (index + 1 < frameList.size()) {
                        Frame next = frameList.get(index + 1);
                        // 下一帧已经加载
                        if (next.loaded) {
                            showFrame(frameList, imageView, endCallback, index + 1);
                        } else {
                            // The timer finished before the decode, so it only marks its half done
                            // and leaves the advance to the decode post below.
                            next.loaded = true;
                        }
                    } else {        // 结束动画
                        if (endCallback != null) {
                            endCallback.run();
                        }
                    }
                }
            }
        }, frame.duration);

        if (index + 1 < frameList.size()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Frame next = frameList.get(index + 1);
                    next.drawable = new BitmapDrawable(imageView.getContext().getResources(), BitmapFactory.decodeByteArray(next.data, 0, next.data.length));
                    new Handler(imageView.getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Same handshake from the decode side: if the timer already set
                            // loaded, the next frame is shown now, otherwise decode completion is
                            // marked and the timer advances later. Both sides run on the main
                            // thread, so the flag needs no locking.
                            if (next.loaded) {
                                showFrame(frameList, imageView, endCallback, index + 1);
                            } else {
                                next.loaded = true;
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Per-frame state: encoded bytes and duration from the XML, the decoded drawable while it is
     * current or prefetched, and the loaded flag shared by the timer and decode handshake.
     */
    public static class Frame {
        byte[] data;
        int duration;
        Drawable drawable;
        boolean loaded = false;
    }

    public interface FrameListCallback {
        void onFramesLoaded(List<Frame> frameList);
    }
}
