/*
 * Keeps what is needed to create a Fragment later: its class, an optional tag and optional
 * arguments, plus the last instance it made. Every constructor ends in the three-argument one,
 * which copies a non-null Bundle so later edits to the caller's Bundle do not reach it. ensureArgs
 * creates an empty Bundle on demand. instantiate builds the Fragment from the class name and args
 * and caches it for getFragment.
 */
package com.velmero.muse.view.widget;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 保存Fragment的创建信息
 */
public class FragmentInfo {
    private final Class<? extends Fragment> clazz;
    private final String tag;
    private Bundle args;
    private Fragment fragment;

    public FragmentInfo(Class<? extends Fragment> clazz) {
        // The cast picks the String constructor over the Bundle one, since a bare null would match
        // both.
        this(clazz, (String) null);
    }

    public FragmentInfo(Class<? extends Fragment> clazz, String tag) {
        this(clazz, tag, null);
    }

    public FragmentInfo(Class<? extends Fragment> clazz, Bundle args) {
        this(clazz, null, args);
    }

    public FragmentInfo(Class<? extends Fragment> clazz, String tag, Bundle args) {
        this.clazz = clazz;
        this.tag = tag;
        if (args != null) {
            this.args = new Bundle(args);
        }
    }

    public String getTag() {
        return tag;
    }

    public Class<? extends Fragment> getClazz() {
        return clazz;
    }

    public Bundle getArgs() {
        return args;
    }

    /**
     * 确保Bundle不为空
     */
    public FragmentInfo ensureArgs() {
        if (args == null) {
            args = new Bundle();
        }
        return this;
    }

    public Fragment instantiate(Context context, int containerId) {
        // With no class this returns null and leaves any previously cached fragment in place.
        if (clazz == null) {
            return null;
        }
        fragment = Fragment.instantiate(context, clazz.getName(), args);
        return fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
