/*
 * Playback event callbacks; every method has an empty default, so an implementer overrides only
 * the events it needs.
 */
package com.velmero.muse.model.service.video;

public interface IMusicPlayerListener {
    default void onError(int errorCode, String errorMsg){}

    default void onCompletion(){}

    default void isLoading(boolean loading){}

    default void onPlay(){}

    default void onPause(){}

    default void onPrepared(){}

}
