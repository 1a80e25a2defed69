package com.velmero.muse.kotlincode.view.ivew;

import android.content.Context;

/**
 * View side of the Kotlin presenters: a loading view that also hands out its context. Declared in
 * Java because the Kotlin callers read it both as view.context and as getContext().
 */
public interface IView extends ILoadingView {

    Context getContext();
}
