/*
 * Requests and releases full audio focus for music playback and relays the system's answers to two
 * optional callbacks. requestFocus uses the AudioFocusRequest API on Android O and later and the
 * older listener-based call before that, records whether focus was granted, and passes the raw
 * result code to the result callback. This object is itself the registered focus listener, so
 * focus changes arrive at onAudioFocusChange and are forwarded to the change listener.
 * abandonFocus acts only after a granted request.
 */
package com.velmero.muse.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private AudioAttributes audioAttributes;
    private AudioFocusRequest focusRequest;
    private AudioManager audioManager;
    /**
     * True only when the last requestFocus returned AUDIOFOCUS_REQUEST_GRANTED; abandonFocus
     * checks it before releasing anything.
     */
    private boolean hasFocus = false;
    private FocusResultCallback resultCallback;
    private FocusChangeListener changeListener;

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void requestFocus() {
        int result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The request is built once and reused, so abandonAudioFocusRequest later receives the
            // same object that was used to gain focus.
            if (focusRequest == null) {
                if (audioAttributes == null) {
                    audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA) //这种类型适合游戏/播放器/FM等互动类的多媒体应用
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)  //这种类型适合音乐/视频等
                            .build();
                }

                // With setWillPauseWhenDucked(true) the system does not lower the volume itself on
                // a duck; the change listener receives the loss and has to react to it.
                focusRequest = new AudioFocusRequest
                        .Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes)
                        .setWillPauseWhenDucked(true)//短暂失去音频焦点时系统是否进行duck操作
                        .setOnAudioFocusChangeListener(this)
                        .build();
            }

            result = audioManager.requestAudioFocus(focusRequest);
        } else {
            result = audioManager.requestAudioFocus(this,
                    //这种类型适合音乐/视频等
                    AudioManager.STREAM_MUSIC,

                    AudioManager.AUDIOFOCUS_GAIN);
        }

        // A delayed or failed result leaves hasFocus false, so a later abandonFocus does nothing.
        hasFocus = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);

        if(resultCallback != null) resultCallback.onRequestResult(result);
    }

    @Override
    public void onAudioFocusChange(int  focusChange) {
        if(changeListener != null) changeListener.onAudioFocusChange(focusChange);
    }

    public void abandonFocus() {
        if(!hasFocus) return;
        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Reached only after a granted request, which on O and later ran the branch above,
                // so focusRequest is non-null here.
                audioManager.abandonAudioFocusRequest(focusRequest);
            } else {
                audioManager.abandonAudioFocus(this);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setFocusResultListener(FocusResultCallback resultListener) {
        this.resultCallback = resultListener;
    }

    public void setFocusChangeCallback(FocusChangeListener changeCallback) {
        changeListener = changeCallback;
    }

    public interface FocusResultCallback {
        void onRequestResult(int result);
    }

    public interface FocusChangeListener {
        void onAudioFocusChange(int  focusChange);
    }
}
