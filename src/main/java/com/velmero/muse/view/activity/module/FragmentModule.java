/*
 * Dagger module whose only binding is the Fragment given to its constructor, returned unchanged on
 * each request.
 */
package com.velmero.muse.view.activity.module;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {
    private final Fragment fragment;

    public FragmentModule(Fragment fragment){
        this.fragment = fragment;
    }

    @Provides
    Fragment provideFragment(){
        return fragment;
    }
}
