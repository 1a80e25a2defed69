/*
 * Receives player events; each method is an empty default, so an implementor overrides only the
 * events it needs.
 */
package com.velmero.muse.model.service.plan;

public interface IPlanPlayerListener {
    default void isLoading(boolean loading){}

    default void onPause(){}

    default void onPlay(){}

    default void onPrepared(){}

    default void onCompletion(){}

    default void onError(int errorType,String error){}

    default void onRefresh(){}

    default void onNext(){}

    default void onPre(){}

    default void onSelectIndex(){}

    default void postPlayNum(){}
}
