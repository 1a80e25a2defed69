/*
 * Dagger module whose only binding is the Activity given to its constructor, returned unchanged on
 * each request.
 */
package com.velmero.muse.view.activity.module;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity){
        this.activity = activity;
    }

    @Provides
    Activity provideActivity(){
        return activity;
    }
}
