/*
 * Binds PlanDeatilIntroFragment's richText field to the intro web view of the given root, and
 * clears it on unbind, which throws if called a second time.
 */
package com.velmero.muse.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.activity.webview.MyWebView;

public class PlanDeatilIntroFragment_ViewBinding implements Unbinder {
  private PlanDeatilIntroFragment target;

  public PlanDeatilIntroFragment_ViewBinding(PlanDeatilIntroFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a MyWebView.
    target.richText = Utils.findRequiredViewAsType(source, R.id.plan_deatil_intro_rich_text, "field 'richText'", MyWebView.class);
  }

  @Override
  public void unbind() {
    PlanDeatilIntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.richText = null;
  }
}
